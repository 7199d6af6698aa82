#!/bin/bash
# Runs Debian's aapt over src/main/res and the res/ of each unpacked AndroidX .aar:
# writes R.java for this app, the extra packages and every library package, and the resource package that Robolectric reads.
set -e
target=$1; framework=$2; packages=$3
cd "$(dirname "$0")/.."
mkdir -p "$target/generated-sources/r" "$target/classes" "$target/assets"
[ -d src/main/assets ] && cp -r src/main/assets/. "$target/assets/"
res=(-S src/main/res)
for file in "$target"/aar/*.aar; do
  aar="$target/aar/$(basename "$file" .aar)"
  [ -d "$aar" ] || (mkdir -p "$aar" && cd "$aar" && unzip -qo "$file")
  [ -f "$aar/classes.jar" ] && (cd "$target/classes" && unzip -qo "$aar/classes.jar" -x 'META-INF/*')
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res+=(-S "$aar/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" -A "$target/assets" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$packages"
