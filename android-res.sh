#!/bin/sh
# Run by exec-maven-plugin at generate-sources, after maven-dependency-plugin has copied every AAR to
# target/aars. It
#  1. merges the AARs' classes.jar (and libs/*.jar) into target/aar-classes.jar (kotlinc's main compile
#     gets it through -classpath) and copies the same classes into target/classes (seen there by javac,
#     the test compile and surefire);
#  2. runs aapt over the app's res and every AAR's res: R.java for the app, for com.ixrotra.baselibrary
#     and for each library package (same ids), and target/resources.ap_. aapt also writes a Manifest.java
#     for the app's <permission>; the first commit has its own, so only the R.java files are kept;
#  3. writes com/android/tools/test_config.properties so that Robolectric loads that apk.
set -e
cd "$(dirname "$0")"
B=$PWD
T=$B/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
RES="-S $B/src/main/res"
PKGS=com.ixrotra.baselibrary
rm -rf "$T/aar" "$T/aar-classes" "$T/aapt-gen" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/aar-classes" "$T/aapt-gen" "$T/generated-sources/r"
for aar in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  mkdir -p "$d" && (cd "$d" && jar xf "$aar")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$T/aar-classes" && jar xf "$j"); fi
  done
  if [ -d "$d/res" ]; then
    # aapt v1 reads <item type="id">, not the newer <id> tag that some androidx AARs use
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's|<id name=\("[^"]*"\)/>|<item type="id" name=\1/>|g' {} +
    RES="$RES -S $d/res"
  fi
  if [ -s "$d/R.txt" ]; then
    PKGS=$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  fi
done
rm -rf "$T/aar-classes/META-INF"
rm -f "$T/aar-classes.jar"
jar cfM "$T/aar-classes.jar" -C "$T/aar-classes" .
mkdir -p "$T/classes" && cp -r "$T/aar-classes/." "$T/classes/"
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" $RES -A "$B/src/main/assets" \
  -I "$FRAMEWORK" -J "$T/aapt-gen" --extra-packages "$PKGS" -F "$T/resources.ap_"
(cd "$T/aapt-gen" && for f in $(find . -name R.java); do
  mkdir -p "$T/generated-sources/r/$(dirname "$f")" && cp "$f" "$T/generated-sources/r/$f"
done)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.evlador.service
PROPS
