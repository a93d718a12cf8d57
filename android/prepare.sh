#!/usr/bin/env bash
# Does what the Android Gradle plugin would before javac: fetches the AARs listed in android/pom.xml,
# jetifies the ones built on the old support library, merges their classes into one jar, and links
# the app's resources with every AAR's res/ (Debian's aapt) into the R classes and the resource
# package that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$PWD
out=$root/target/android
# "--res" relinks the resources only, after a change under src/main/res
if [ "${1:-}" != "--res" ]; then
rm -rf "$out"
mkdir -p "$out/deps" "$out/aar" "$out/classes" "$out/gen" "$out/test-config/com/android/tools"
mvn -q -f android/pom.xml dependency:copy-dependencies -DexcludeScope=provided -DoutputDirectory="$out/deps"
mvn -q -f android/pom.xml dependency:build-classpath -DincludeScope=provided -Dmdep.outputFile="$out/jetifier.cp"
for lib in core-0.9.6.0 pagerslidingtabstrip-1.0.1 library-1.4.2; do
    java -cp "$(cat "$out/jetifier.cp")" android/Jetify.java "$out/deps/$lib.aar" "$out/deps/$lib.jetified.aar" 2>&1 | grep -v "^Note:" || true
    mv "$out/deps/$lib.jetified.aar" "$out/deps/$lib.aar"
done
for aar in "$out"/deps/*.aar; do
    dir="$out/aar/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*' 2>/dev/null
done
for jar in "$out"/deps/*.jar; do
    unzip -q -o "$jar" -d "$out/classes" -x 'META-INF/*' 2>/dev/null
done
(cd "$out/classes" && jar cf "$out/android-libs.jar" .)
fi
res=()
packages=()
for dir in "$out"/aar/*; do
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$out/gen" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$out/resources.ap_"
cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.evroro.pgapp
PROPS
# The TLS key of the backend replacement's hosts (pg-api.example and the CRM's crm.example), which
# the test runs also trust (pom.xml argLine, stubs/start.sh: javax.net.ssl.trustStore); a key made
# before pg-api.example was served over TLS is made again.
keystore=$out/crm-keystore.p12
keytool -list -v -storetype PKCS12 -keystore "$keystore" -storepass changeit 2>/dev/null | grep -q pg-api.example || {
    rm -f "$keystore"
    keytool -genkeypair -alias crm -keyalg RSA -keysize 2048 -validity 3650 -dname CN=crm.example \
        -ext SAN=dns:crm.example,dns:crm-org.example,dns:pg-api.example -storetype PKCS12 -keystore "$keystore" -storepass changeit -keypass changeit >/dev/null 2>&1
}
