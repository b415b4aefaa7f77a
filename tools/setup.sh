#!/bin/sh
# Installs what the build needs from Debian when it is missing: aapt (v1), the API 29 framework-res.apk, unzip.
set -e
if command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ]; then
  exit 0
fi
apt-get update
apt-get install -y --no-install-recommends aapt android-framework-res unzip
