#!/bin/bash
# Installs what the build needs and is missing (Debian's aapt and framework-res.apk) and points the
# host names the app calls at this machine (/etc/hosts), where the stub server answers them.
set -euo pipefail
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
for h in api.service.example api.sample.example api.news.example api.app-host.example \
         web.sample.example web.app-host.example chat.service.example chat.example account.example; do
    grep -qE "^127\.0\.0\.1([[:space:]].*)?[[:space:]]$h([[:space:]]|$)" /etc/hosts || echo "127.0.0.1 $h" >> /etc/hosts
done
