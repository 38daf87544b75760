#!/usr/bin/env bash
# Build step run by Maven (generate-sources): Maven puts no AAR on a class path, so each AAR that
# the dependency plugin copied to target/aar is unpacked here. Its classes go to target/classes,
# its res/ is linked by Debian's aapt with src/main/res into the R classes (the app's and, through
# --extra-packages, each library's) and into the resource APK that Robolectric reads. Last, the
# certificate of the programme site's stand-in is made once.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
rm -rf "$out/aar-x" "$out/generated-sources/r"
mkdir -p "$out/aar-x" "$out/classes" "$out/generated-sources/r"
res=()
packages=()
for aar in "$out"/aar/*.aar; do
  dir="$out/aar-x/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*' >/dev/null 2>&1
  fi
  if [ -d "$dir/res" ]; then
    # aapt 1 reads no aapt2-style <id name="x"/> value tags.
    find "$dir/res" -path '*values*' -name '*.xml' -exec \
      sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$out/resources.ap_"

if [ ! -f "$out/site.p12" ]; then
  keytool -genkeypair -alias site -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=www.programme-tv.net -ext SAN=dns:www.programme-tv.net \
    -storetype PKCS12 -keystore "$out/site.p12" -storepass changeit -keypass changeit >/dev/null 2>&1
fi
