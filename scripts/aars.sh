#!/usr/bin/env bash
# Unpacks the AARs Maven copied to target/aar onto the class paths and makes R.java and
# target/resources.ap_ with Debian's aapt.  Usage: aars.sh <basedir> <target>
set -euo pipefail
base=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk

command -v aapt >/dev/null || { echo "aars.sh: aapt is missing: apt-get install -y aapt" >&2; exit 1; }
command -v unzip >/dev/null || { echo "aars.sh: unzip is missing: apt-get install -y unzip" >&2; exit 1; }
[ -f "$framework" ] || { echo "aars.sh: $framework is missing: apt-get install -y android-framework-res" >&2; exit 1; }

res_args=()
asset_args=()
packages=()

unpack() { # <aar> <classes dir>
    local aar=$1 classes=$2
    local dir=$target/aar/unpacked/$(basename "$aar" .aar)
    rm -rf "$dir"
    mkdir -p "$dir" "$classes"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'; fi
    for jar in "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes" -x 'META-INF/*'; fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
    if [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ]; then asset_args+=(-A "$dir/assets"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}

for aar in "$target"/aar/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aar/test/*.aar; do
    if [ -f "$aar" ]; then unpack "$aar" "$target/test-classes"; fi
done

app_assets=()
if [ -d "$base/src/main/assets" ]; then app_assets=(-A "$base/src/main/assets"); fi

mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    "${app_assets[@]}" "${asset_args[@]}" \
    -I "$framework" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
