#!/usr/bin/env bash
# Unpacks the AndroidX AARs that Maven copied to target/aars: their classes go to target/classes and
# their resources join the app's in one aapt call, which writes R.java and target/resources.ap_.
# The classes of the AARs that only the tests use (target/test-aars) go to target/test-classes.
set -euo pipefail
cd "$(dirname "$0")"
res=(-S src/main/res) pkgs=()
for aar in target/aars/*.aar; do
  dir=target/aar/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d target/classes -x 'META-INF/*'; fi
  done
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
for aar in target/test-aars/*.aar; do
  if [ ! -f "target/aars/$(basename "$aar")" ]; then
    unzip -qo "$aar" classes.jar -d target/test-aar
    unzip -qo target/test-aar/classes.jar -d target/test-classes -x 'META-INF/*'
  fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J target/generated-sources/r -F target/resources.ap_
