#!/usr/bin/env bash
# Unzips each AAR that copy-dependencies put in target/aars: its classes.jar and libs/*.jar go into
# target/classes (this module's jar); its res goes, patched for Debian's older aapt, to target/res/<aar>,
# and the package of each AAR that has resources is listed in target/res-packages.txt.
set -euo pipefail
target=$1
rm -rf "$target/exploded" "$target/res" && mkdir -p "$target/exploded" "$target/res" "$target/classes"
: > "$target/res-packages.txt"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/exploded/$name
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x "META-INF/MANIFEST.MF" "META-INF/*.SF" "META-INF/*.RSA" "META-INF/versions/*" "module-info.class" >/dev/null 2>&1
  done
  [ -d "$dir/res" ] && [ -s "$dir/R.txt" ] || continue
  res=$target/res/$name
  cp -r "$dir/res" "$res"
  find "$res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
  find "$res" -name '*.xml' -print0 | xargs -0 perl -0pi -e '
    s{<attr name="android:lStar"\s*/>}{<attr name="android_lStar" format="float"/>}g;
    s{\s+android:lStar="[^"]*"}{}g;
    s{\s+app:barrierMargin="[^"]*"}{}g;
    s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{(<attr name="android:[^"]+")\s+format="[^"]*"}{$1}g;
    s{<dimen name="([^"]+)">(-?[0-9.]+%)</dimen>}{<item type="dimen" format="fraction" name="$1">$2</item>}g;'
  if [ -f "$dir/R.txt" ] && [[ $name == material-* ]]; then
    mkdir -p "$res/values"
    { echo '<resources>'; awk '$2 == "id" {print "  <item type=\"id\" name=\"" $3 "\"/>"}' "$dir/R.txt"; echo '</resources>'; } > "$res/values/forward-ids.xml"
  fi
  perl -ne 'print "$1\n" if /package="([^"]+)"/' "$dir/AndroidManifest.xml" | head -1 >> "$target/res-packages.txt"
done
