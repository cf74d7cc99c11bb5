#!/usr/bin/env bash
# The start: the stand-in server (stubs/server.py) on 127.0.0.1:PORT, then the app in its host,
# Robolectric, opened through its launcher intent; prints the activity shown and writes
# target/start.png. Usage: ./start.sh [PORT]   (default 8080)
set -euo pipefail
cd "$(dirname "$0")"
PORT=${1:-8080}
python3 stubs/server.py "$PORT" &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
mvn -B -ntp -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
echo "Stand-in server: http://127.0.0.1:$PORT/ (type 127.0.0.1:$PORT in the login screen's server field)"
