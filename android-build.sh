#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml): unpacks the AARs that maven-dependency-plugin copied
# to target/aars onto the class path (target/classes), makes the bundled database asset from
# src/main/database/SpeakEnglish.sql, links the resources with Debian's aapt into R.java and
# target/resources.ap_, and writes the test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
base=$PWD
out=$base/target
rm -rf "$out/aar" "$out/assets" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/assets" "$out/generated-sources/r" "$out/classes" "$out/test-classes/com/android/tools"

res_dirs=()
packages=()
for aar in "$out"/aars/*.aar; do
    dir=$out/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"
    done
    rm -rf "$out/classes/META-INF"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_dirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

rm -f "$out/assets/SpeakEnglish.db"
sqlite3 "$out/assets/SpeakEnglish.db" < src/main/database/SpeakEnglish.sql

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_dirs[@]}" \
    --extra-packages "$extra" \
    -A "$out/assets" \
    -J "$out/generated-sources/r" \
    -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.quaranor.daily.english.sikhe.vs
EOF
