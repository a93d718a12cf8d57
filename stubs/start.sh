#!/usr/bin/env bash
# Starts the app on the phone stand-in (Robolectric), with the backend replacement on 127.0.0.1
# and the app pointed at it by the JVM's proxy setting. Reads driver lines from standard input.
set -euo pipefail
cd "$(dirname "$0")/.."
[ -f target/android/resources.ap_ ] || bash android/prepare.sh >&2
[ -f target/android/crm-keystore.p12 ] || bash android/prepare.sh --res >&2
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test.cp -Dmdep.includeScope=test >&2
port=${BACKEND_PORT:-18089}
exec java --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" -Dhttp.nonProxyHosts= \
    -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort="$port" -Djavax.net.ssl.trustStore=target/android/crm-keystore.p12 \
    -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=PKCS12 \
    -cp "target/test-classes:target/classes:$(cat target/test.cp)" stubs.Phone
