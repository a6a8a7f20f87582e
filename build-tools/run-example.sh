#!/usr/bin/env bash
# The README's start command: the example host (src/test/java/com/bravirex/example) against the stub
# server. Starts the server when nothing listens on port 443, runs the example under Robolectric
# (surefire's argLine passes the hosts file and the trust store), taps its start button and leaves
# a PNG of each screen shown in target/screens/.
set -euo pipefail
cd "$(dirname "$0")/.."
TLS=stubs/server/tls
mkdir -p target
if ! (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then
  [ -d stubs/server/node_modules ] || (cd stubs/server && npm ci --no-audit --no-fund)
  node stubs/server/index.js > target/stub-server.log 2>&1 &
  STUB_PID=$!
  trap 'kill $STUB_PID 2>/dev/null || true' EXIT
  for _ in $(seq 1 50); do grep -q '"kind":"started"' target/stub-server.log && break; sleep 0.2; done
  grep -q '"kind":"started"' target/stub-server.log || { cat target/stub-server.log; exit 1; }
else
  # A server that was already running (perhaps started from another checkout): trust the
  # certificate it presents.
  mkdir -p "$TLS"
  openssl s_client -connect 127.0.0.1:443 -servername api.getmati.com </dev/null 2>/dev/null | openssl x509 > "$TLS/cert.pem"
  rm -f "$TLS/truststore.p12"
  keytool -importcert -noprompt -alias stub-server -file "$TLS/cert.pem" -keystore "$TLS/truststore.p12" \
    -storetype PKCS12 -storepass changeit > /dev/null
fi
rm -rf target/screens
mvn -B -ntp verify -Dtest=ExampleHostTest -Dsurefire.failIfNoSpecifiedTests=false
ls target/screens
