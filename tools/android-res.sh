#!/bin/bash
# Run by the pom (exec-maven-plugin, phase generate-sources) from the project directory:
#   bash tools/android-res.sh EXTRA_CODE_PACKAGE...   (packages that also get an R class)
# In : target/aar/main/*.aar|jar and target/aar/test/*.aar (put there by maven-dependency-plugin)
# Out: AAR classes -> target/classes (test AARs -> target/test-classes); R.java for the app, the
#      extra packages and each AAR package -> target/generated-sources/r; resources -> target/app.ap_;
#      Robolectric's target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
T=target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
JAVA=${JAVA_HOME:+$JAVA_HOME/bin/}java
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] ||
  { echo "needs Debian's aapt and android-framework-res (apt-get install aapt android-framework-res)" >&2; exit 1; }
rm -rf $T/aar/res $T/generated-sources/r
mkdir -p $T/aar/res $T/aar/test $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
test_aars=$(ls $T/aar/test/*.aar 2>/dev/null || true)

"$JAVA" tools/ExtractClasses.java $T/classes $T/aar/main/*
"$JAVA" tools/ExtractClasses.java $T/test-classes $test_aars

res=() pkgs=("$@")
for aar in $T/aar/main/*.aar $test_aars; do
  d=$T/aar/res/$(basename "$aar" .aar)
  unzip -qo "$aar" AndroidManifest.xml R.txt 'res/*' -d "$d" 2>/dev/null || true  # may lack res/, R.txt
  [ -d "$d/res" ] && res+=(-S "$d/res")
  # an AAR with an empty R.txt has no R class; every other AAR package gets one
  [ -s "$d/R.txt" -o ! -e "$d/R.txt" ] && pkgs+=($(grep -o -m1 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2))
done

# -S order = priority: the app's res first, then the AARs'
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets -I "$FRAMEWORK" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -J $T/generated-sources/r -F $T/app.ap_
# the app keeps its own Manifest class for the permission the manifest declares
find $T/generated-sources/r -name Manifest.java -delete

cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=$(grep -o -m1 'package="[^"]*"' src/main/AndroidManifest.xml | cut -d'"' -f2)
EOT
