#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar, adapts their resources for
# aapt 1, and makes R and target/app.ap_ with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar-x" "$T/generated-sources/r" "$T/classes"
mkdir -p "$T/aar-x" "$T/generated-sources/r" "$T/classes"
res_args=() pkgs=()
for aar in "$T"/aar/*.aar; do
  d="$T/aar-x/$(basename "$aar" .aar)"
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr [^>]*name="android:[^"]*"[^>]*) format="[^"]*"#\1#g' \
      -e 's#(<attr [^>]*)format="[^"]*"([^>]*name="android:[^"]*")#\1\2#g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# Test-only AARs (androidx.test) give their classes to the tests alone.
mkdir -p "$T/test-classes"
for aar in "$T"/aar-test/*.aar; do
  [ -f "$T/aar/$(basename "$aar")" ] && continue
  unzip -qo "$aar" classes.jar -d "$T/aar-x/test" && unzip -qo "$T/aar-x/test/classes.jar" -d "$T/test-classes"
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/app.ap_"
exit 0
