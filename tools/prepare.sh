#!/bin/bash
# Build step (generate-sources): unpacks the AARs, links the resources with aapt2 into R classes and an .ap_ for
# Robolectric, prepares the Kotlin Android Extensions compiler plugin, and lays out the sources to compile.
set -euo pipefail
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
T="$ROOT/target"
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/tools" "$T/aar" "$T/classes" "$T/flat"

# 1. Kotlin Android Extensions plugin, moved onto the plain compiler's package names
if [ ! -f "$T/tools/kotlin-android-extensions.jar" ]; then
  java "$ROOT/tools/PatchJar.java" "$T/tools/kotlin-android-extensions-orig.jar" \
    "$T/tools/kotlin-android-extensions.jar"
fi

# 2. AARs: classes into target/classes, resources compiled once each
PKGS=com.mellelor
FLATS=()
for aar in "$T"/aars/*.aar; do
  name="$(basename "$aar" .aar)"
  d="$T/aar/$name"
  if [ ! -d "$d" ]; then
    src="$aar"
    case "$name" in core-0.9.6.0|library-1.4.2)
      [ -f "$T/jetifier.classpath" ] || mvn -q -B -f "$ROOT/tools/jetifier/pom.xml" dependency:build-classpath \
        -Dmdep.outputFile="$T/jetifier.classpath"
      java -cp "$(cat "$T/jetifier.classpath")" "$ROOT/tools/Jetify.java" "$aar" "$T/aar/$name-jetified.aar"
      src="$T/aar/$name-jetified.aar";;
    esac
    mkdir -p "$d"; unzip -q -o "$src" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"; done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then aapt2 compile --dir "$d/res" -o "$T/flat/$name.zip"; fi
  fi
  [ -f "$T/flat/$name.zip" ] && FLATS+=("$T/flat/$name.zip")
  p="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  [ -n "$p" ] && [ -f "$T/flat/$name.zip" ] && PKGS="$PKGS:$p"
done

# Robolectric's own AndroidX test AARs go on the test class path only
mkdir -p "$T/test-classes"
for aar in "$T"/aars-test/*.aar; do
  [ -f "$aar" ] && unzip -p "$aar" classes.jar > "$T/aar/test.jar" && unzip -q -o "$T/aar/test.jar" -d "$T/test-classes"
done

# 3. Sources to compile: the app and the stand-ins in stubs/
rm -rf "$T/src-main"; mkdir -p "$T/src-main"
cp -r "$ROOT/src/main/java/." "$T/src-main/"
cp -r "$ROOT/stubs/java/." "$T/src-main/"

# 4. App resources, linked over the libraries' ones; R for com.mellelor.cq, com.mellelor and each library package
rm -f "$T/flat/app.zip"
aapt2 compile --dir "$ROOT/src/main/res" -o "$T/flat/app.zip"
aapt2 link -I "$FW" --manifest "$ROOT/src/main/AndroidManifest.xml" --auto-add-overlay --warn-manifest-validation \
  --java "$T/src-main" --extra-packages "$PKGS" -o "$T/app.ap_" "${FLATS[@]}" -R "$T/flat/app.zip"

# 5. Robolectric reads its resources from here
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_resources=$ROOT/src/main/res
android_merged_assets=$ROOT/src/main/assets
android_resource_apk=$T/app.ap_
android_custom_package=com.mellelor.cq
P
