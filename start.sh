#!/bin/bash
# Starts the app: the stub server, then the launcher activity under Robolectric, which opens
# MainActivity; the screen it shows is saved as target/screen.png.
set -euo pipefail
cd "$(dirname "$0")"
bash build/setup.sh
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
echo "screen saved: $PWD/target/screen.png"
