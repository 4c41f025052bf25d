#!/usr/bin/env bash
# Compiles app + library resources with Debian's aapt (v1) against framework-res (API 29) into
#   target/android/resources.ap_          resource APK for Robolectric's binary resource mode
#   target/generated-sources/r/**/R.java  R of the app and of every library package (ids from one table)
# Libraries: the AARs that maven-dependency-plugin copied to target/aar-files/.
# aapt v1 cannot read some aapt2-era constructs, so a sanitized copy (target/aar-res) is compiled.
set -euo pipefail
BASE=$1; T=$2; JAR=${3:-jar}
FW=/usr/share/android-framework-res/framework-res.apk
AAR=$T/aar; RES=$T/aar-res; GEN=$T/generated-sources/r; OUT=$T/android
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }

# unpack target/aar-files/<artifactId>.aar (maven-dependency-plugin copy-dependencies) -> target/aar/<artifactId>/
mkdir -p "$AAR"
for f in "$T"/aar-files/*.aar; do
  [ -e "$f" ] || continue
  n=${f##*/}; n=${n%.aar}
  [ -d "$AAR/$n" ] && [ "$AAR/$n" -nt "$f" ] && continue
  rm -rf "$AAR/$n"; mkdir -p "$AAR/$n"
  if command -v unzip >/dev/null; then unzip -q "$f" -d "$AAR/$n"; else (cd "$AAR/$n" && "$JAR" xf "$f"); fi
done
for d in "$AAR"/*/; do d=${d%/}; [ -e "$T/aar-files/${d##*/}.aar" ] || rm -rf "$d"; done   # removed from pom
# up to date? (warm builds): skip when nothing under these inputs is newer than the resource apk
if [ -f "$OUT/resources.ap_" ] && [ -d "$GEN" ] && [ -z "$(find "$BASE/src/main/res" "$BASE/src/main/AndroidManifest.xml" \
     $( [ -d "$BASE/src/main/assets" ] && echo "$BASE/src/main/assets" ) "$AAR" "$0" -newer "$OUT/resources.ap_" -print -quit)" ]; then
  echo "aapt: resources up to date"; exit 0
fi
rm -rf "$RES" "$GEN" "$OUT"; mkdir -p "$RES" "$GEN" "$OUT"

S_ARGS=(); : > "$OUT/libs.txt"
for d in "$AAR"/*/; do
  d=${d%/}; n=${d##*/}
  # library with resources -> needs its own <package>.R with the symbols listed in its R.txt
  [ -s "$d/R.txt" ] && echo "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1) $d/R.txt" >> "$OUT/libs.txt"
  [ -d "$d/res" ] || continue
  [ -n "$(ls -A "$d/res")" ] || continue
  cp -r "$d/res" "$RES/$n"
  # framework-res is API 29: drop API 30+ qualifier dirs (they use @android:color/system_* etc.)
  find "$RES/$n" -mindepth 1 -maxdepth 1 -type d -regextype egrep -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?' -exec rm -rf {} +
  S_ARGS+=(-S "$RES/$n")
done

# android:* attributes known to framework-res (API 29)
aapt dump resources "$FW" | sed -n 's/.*spec resource 0x01[0-9a-f]* android:attr\/\([^:]*\):.*/\1/p' > "$OUT/framework-attrs.txt"

[ ${#S_ARGS[@]} -gt 0 ] && find "$RES" -name '*.xml' -print0 | xargs -0 -r perl -e '
  my %fw; { open(my $f, "<", shift @ARGV) or die; while (<$f>) { chomp; $fw{$_} = 1 } }
  my @files = @ARGV; my %macro; local $/;
  for my $file (grep { m{/values[^/]*/[^/]+\.xml$} } @files) {   # aapt2 <macro> (material 1.12)
    open(my $h, "<", $file) or die; my $s = <$h>;
    while ($s =~ m{<macro name="([^"]+)">([^<]*)</macro>}g) { $macro{$1} = $2 }
  }
  for my $file (@files) {
    open(my $h, "<", $file) or die; my $s = <$h>; close $h; my $o = $s; my $v = $file =~ m{/values[^/]*/[^/]+$};
    $s =~ s{^\s*<macro name="[^"]+">[^<]*</macro>\s*\n}{}mg;
    $s =~ s{\@macro/([A-Za-z0-9_.]+)}{$macro{$1} // die "unknown macro $1"}ge;    # inline macros
    $s =~ s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;                # <id> tag
    $s =~ s{<dimen name="([^"]+)">([0-9.]+%p?)</dimen>}{<item type="dimen" format="fraction" name="$1">$2</item>}g;
    # styleable entry android:X: no format allowed; X unknown to API 29 (lStar) -> local attr "android_X",
    # which yields the same R.styleable field name (Foo_android_X) the library code links against
    $s =~ s{<attr(?: format="([^"]*)")? name="android:([A-Za-z_]+)"\s*/>}{
      $fw{$2} ? "<attr name=\"android:$2\"/>" : "<attr format=\"".($1 // "reference|string|integer|boolean|color|float|dimension|fraction")."\" name=\"android_$2\"/>"}ge;
    $s =~ s{^\s*<item name="android:([A-Za-z_]+)"[^>]*>[^<]*</item>\s*\n}{$fw{$1} ? $& : ""}mge;
    unless ($v) {
      $s =~ s{\s+android:([A-Za-z_]+)="[^"]*"}{$fw{$1} ? $& : ""}ge;             # unknown XML attributes
      $s =~ s{="\@id/}{="\@+id/}g;                                                 # forward id references
    }
    if ($s ne $o) { open(my $w, ">", $file) or die; print $w $s; close $w }
  }' "$OUT/framework-attrs.txt"

ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${S_ARGS[@]}" "${ASSETS[@]}" \
  --extra-packages com.torrenia.mobility.trustedtransport \
  -I "$FW" -F "$OUT/resources.ap_" -J "$GEN" --output-text-symbols "$OUT"

# Library R classes (what AGP does): each library's own symbols, ids from the app's R.txt
perl -e '
  my ($gen, $rtxt, $libs) = @ARGV; my %val;
  open(my $r, "<", $rtxt) or die;
  while (<$r>) { chomp; my ($t, $type, $name, $v) = split / /, $_, 4; $val{"$type $name"} = "$t $v" }
  open(my $l, "<", $libs) or die;
  while (<$l>) { chomp; my ($pkg, $txt) = split / /; my %by; my $miss = 0;
    open(my $f, "<", $txt) or die;
    while (<$f>) { chomp; my (undef, $type, $name) = split / /; my $x = $val{"$type $name"};
      # symbol of a dropped (API 30+) or not-included resource: keep the field so classes link
      if (!defined $x) { $miss++; $x = $type eq "styleable" && $_ !~ /^int styleable/ ? "int[] { }" : "int 0" }
      my ($t, $v) = split / /, $x, 2;
      push @{$by{$type}}, $t eq "int[]" ? "public static final int[] $name = $v;" : "public static final int $name = $v;" }
    print "aapt: R for $pkg: $miss symbols of its R.txt have no resource (id 0)\n" if $miss;
    (my $dir = "$gen/$pkg") =~ s{\.}{/}g; system("mkdir", "-p", $dir);
    open(my $o, ">", "$dir/R.java") or die;
    print $o "package $pkg;\npublic final class R {\n";
    for my $type (sort keys %by) { print $o " public static final class $type {\n  ", join("\n  ", @{$by{$type}}), "\n }\n" }
    print $o "}\n";
  }' "$GEN" "$OUT/R.txt" "$OUT/libs.txt"
