#!/usr/bin/env bash
# Links the app's resources into target/res/app.apk with the ids the committed
# com/zenvono/sdk/R.java holds, and writes the test_config.properties Robolectric reads.
set -euo pipefail
root=$1; target=$2
out=$target/res
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out" "$target/test-classes/com/android/tools"

# Stable ids from the committed R: "<package>:<type>/<name> = 0x...".
awk '/final static class/ { type = $5 }
     /public static final int [A-Za-z0-9_]+ = 0x/ && type != "styleable" {
         gsub(";", "", $7); print "com.sh.wztx:" type "/" $5 " = " $7 }' \
    "$root/002_com/src/main/java/com/zenvono/sdk/R.java" > "$out/stable-ids.txt"

# Libraries whose classes read their own R: their res/ is linked with the app's, and aapt2
# writes their R (with the same ids), which the build compiles.
libraries=(library:com.kyleduo.switchbutton android-gif-drawable:pl.droidsonroids.gif)
rm -rf "$out/compiled" "$out/java" && mkdir -p "$out/compiled" "$out/java"
compiled=() packages=()
for library in "${libraries[@]}"; do
    name=${library%%:*}
    rm -rf "$target/aar/$name/res" && unzip -qo "$target/aar/$name.aar" 'res/*' -d "$target/aar/$name"
    aapt2 compile --dir "$target/aar/$name/res" -o "$out/compiled/$name.zip"
    compiled+=("$out/compiled/$name.zip") packages+=("${library#*:}")
done
if [ -d "$root/002_com/src/main/res" ]; then
    aapt2 compile --dir "$root/002_com/src/main/res" -o "$out/compiled/app.zip"
    compiled+=("$out/compiled/app.zip")
fi
aapt2 link -o "$out/app.apk" -I "$framework" --java "$out/java" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    --manifest "$root/001_com/src/main/AndroidManifest.xml" \
    --package-id 0x3c --allow-reserved-package-id --stable-ids "$out/stable-ids.txt" \
    --auto-add-overlay -A "$root/001_com/src/main/assets" "${compiled[@]}"
generated=$target/generated-sources/library-r
rm -rf "$generated"
for package in "${packages[@]}"; do
    mkdir -p "$generated/${package//.//}"
    cp "$out/java/${package//.//}/R.java" "$generated/${package//.//}/"
done

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/app.apk
android_merged_manifest=$root/001_com/src/main/AndroidManifest.xml
android_merged_assets=$root/001_com/src/main/assets
android_custom_package=com.sh.wztx
PROPS
