#!/bin/sh
# Stand-in for the site's web API, written for the tests and the README's start command: makes its
# TLS files at build time (Maven runs this at generate-test-resources): a self-signed certificate
# for the host names the app calls, a PKCS12 key store for the server and a trust store holding
# only that certificate for the app's side of the run. Usage: make-tls.sh <out dir> [keytool]
set -e
out="$1"
keytool="${2:-keytool}"
pass=stubpass
if [ -f "$out/server.p12" ] && [ -f "$out/truststore.p12" ]; then
    exit 0
fi
mkdir -p "$out"
rm -f "$out/server.p12" "$out/truststore.p12" "$out/server.crt"
"$keytool" -genkeypair -alias stub-api -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=messenger.example, O=Stand-in API for tests" \
    -ext "SAN=dns:messenger.example,dns:talkly.example,dns:app.example,dns:app-host.example" \
    -keystore "$out/server.p12" -storetype PKCS12 -storepass "$pass" -keypass "$pass"
"$keytool" -exportcert -rfc -alias stub-api -keystore "$out/server.p12" -storepass "$pass" -file "$out/server.crt"
"$keytool" -importcert -noprompt -alias stub-api -file "$out/server.crt" \
    -keystore "$out/truststore.p12" -storetype PKCS12 -storepass "$pass"
