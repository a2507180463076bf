#!/usr/bin/env bash
# Compiles and runs the android.asmx stand-in (stubs/service/stub) on 127.0.0.1:PORT.
# Usage: stubs/run-service.sh PORT
set -euo pipefail
cd "$(dirname "$0")/.."
PORT="${1:?usage: stubs/run-service.sh PORT}"
mkdir -p target/service-classes
javac -d target/service-classes stubs/service/stub/*.java
exec java -cp target/service-classes stub.AttendanceService "$PORT"
