#!/bin/bash
# Installs what is missing, builds the app and runs every test (Robolectric, against the stub server).
set -euo pipefail
cd "$(dirname "$0")"
bash build/setup.sh
mvn -B test "$@"
