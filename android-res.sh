#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, resources
# beside them) and the test-only ones in target/test-aars (classes into target/test-classes), then runs aapt once over the app's and the libraries' resources: it writes R
# for the app and for each library package, and the binary resource table Robolectric reads.
set -euo pipefail
framework=$1
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/aar $t/generated-sources/aapt
res_args=() packages=()
for aar in $t/aars/*.aar; do
    d=$t/aar/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
        unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes -x 'META-INF/*' > /dev/null 2>&1 || true
        done
        # aapt v1 reads neither <id name="x"/> nor a format on an android: attr.
        [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)" ?/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} + || true
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res_args+=(-S "$d/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
mkdir -p $t/test-classes
for aar in $t/test-aars/*.aar; do
    [ -f "$t/aars/$(basename "$aar")" ] || unzip -p "$aar" classes.jar > $t/test.jar
    [ -s $t/test.jar ] && unzip -qo $t/test.jar -d $t/test-classes -x 'META-INF/*' > /dev/null 2>&1 || true
    rm -f $t/test.jar
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res_args[@]}" -A src/main/assets \
    -J $t/generated-sources/aapt --custom-package com.dorrinia.rememberton_template \
    --extra-packages "$extra" -F $t/resources.ap_
