#!/usr/bin/env bash
# Called by Maven (generate-sources). Unpacks the AAR dependencies, puts their classes in
# target/classes, and links the app's resources with theirs using Debian's aapt: the R classes,
# and target/resources.ap_ that Robolectric loads. Glide 3, swipy and the page transformers were
# built against the old support library; their package names are rewritten to AndroidX here.
set -euo pipefail
T=target
GEN=$T/generated-sources/r
RULES=$T/tools/jarjar-rules.txt
mkdir -p $GEN $T/classes
cat > $RULES <<'RULES'
rule android.support.v4.app.Fragment** androidx.fragment.app.Fragment@1
rule android.support.v4.view.ViewPager** androidx.viewpager.widget.ViewPager@1
rule android.support.v4.view.*Compat androidx.core.view.@1Compat
RULES
rewrite() { java -jar $T/tools/jarjar-1.3.jar process $RULES "$1" "$1.x"; mv "$1.x" "$1"; }
res=(); pkgs=()
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"; unzip -q -o "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then
    case $aar in *swipy*|*transformers*) rewrite "$d/classes.jar";; esac
    unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/*' >/dev/null
  fi
  if [ -d "$d/res" ]; then
    # aapt1 rejects <id name="x"/> in values: write it as <item type="id" name="x"/>.
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"[^/]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
cp $T/tools/glide-3.7.0.jar $T/tools/glide.jar
rewrite $T/tools/glide.jar
unzip -q -o $T/tools/glide.jar -d $T/classes -x 'META-INF/*'
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $GEN -F $T/resources.ap_
