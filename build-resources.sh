#!/bin/bash
# Run by Maven in generate-sources: unpacks the support AARs onto the class paths and has
# Debian's aapt make R (for the app and the support libraries) and target/resources.ap_.
set -e
cd "$(dirname "$0")"
T=target
RES_ARGS=()
PACKAGES=()
for kind in aar test-aar; do
    [ "$kind" = aar ] && classes=$T/classes || classes=$T/test-classes
    mkdir -p "$classes"
    for aar in $T/$kind/*.aar; do
        [ -e "$aar" ] || continue
        dir=${aar%.aar}
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "../$(basename "$aar")")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && (cd "$classes" && jar xf "$OLDPWD/$jar")
        done
        rm -rf "$classes/META-INF"
        if [ "$kind" = aar ] && [ -d "$dir/res" ]; then
            RES_ARGS+=(-S "$dir/res")
            PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done
mkdir -p $T/generated-sources/r
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    ${EXTRA:+--extra-packages $EXTRA} -J $T/generated-sources/r -F $T/resources.ap_
