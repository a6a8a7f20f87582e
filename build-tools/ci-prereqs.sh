#!/usr/bin/env bash
# What the build needs beside Java and Maven: Debian's aapt and the framework resources it links against.
set -euo pipefail
export DEBIAN_FRONTEND=noninteractive
apt-get update -qq
apt-get install -y -qq aapt android-framework-res </dev/null
