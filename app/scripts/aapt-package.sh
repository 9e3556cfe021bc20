#!/usr/bin/env bash
# Compiles the app's resources plus every unpacked AAR's res/ with Debian's aapt (package "aapt"),
# linked against API 29's framework-res.apk (package "android-framework-res").
# Writes R.java for the app package, for each AAR's package and for any extra package given,
# and a resources .ap_ file that Robolectric loads (binary resources mode).
#
# usage: aapt-package.sh MANIFEST APP_RES_DIRS AARS_DIR GEN_DIR OUT_AP_ EXTRA_PACKAGES [APP_ASSETS_DIR]
#   APP_RES_DIRS: the project's res folders, colon-separated, highest priority first
#   EXTRA_PACKAGES: more R packages wanted, colon-separated, may be ""
set -euo pipefail
manifest=$1 app_res_dirs=$2 aars_dir=$3 gen_dir=$4 out_apk=$5 extra=${6:-} app_assets=${7:-}

AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "aapt-package.sh: needs Debian's aapt and framework-res.apk: apt-get install -y aapt android-framework-res" >&2
  exit 2
fi

args=(package -f -m --auto-add-overlay --no-version-vectors
      -M "$manifest" -I "$FRAMEWORK_RES" -J "$gen_dir" -F "$out_apk")
IFS=':' read -r -a app_res <<< "$app_res_dirs"
for r in "${app_res[@]}"; do args+=(-S "$r"); done
if [ -n "$app_assets" ] && [ -d "$app_assets" ]; then args+=(-A "$app_assets"); fi
declare -A seen=()
packages=()
add_package() { [ -n "$1" ] && [ -z "${seen[$1]:-}" ] && { seen[$1]=1; packages+=("$1"); }; return 0; }

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
seen[$app_pkg]=1
IFS=':' read -r -a extras <<< "$extra"
for p in "${extras[@]}"; do add_package "$p"; done

# aapt 1 doesn't read two things that aapt2-era AARs contain; rewrite them (in the unpacked copies only):
#  - <id name="x"/> in values  ->  <item type="id" name="x"/>
#  - a format="..." on an android: attr inside declare-styleable ("Attribute android:alpha has already been defined")
sanitize() {
  (grep -rlE '<id name=|<attr (format="[^"]*" )?name="android:[^"]*"( format="[^"]*")?' --include='*.xml' "$1" 2>/dev/null || true) |
  while read -r f; do
    sed -i -E -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
              -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
              -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' "$f"
  done
  return 0
}

# one folder per AAR (maven-dependency-plugin useRepositoryLayout: group/path/artifact/version/),
# recognised by its AndroidManifest.xml; sorted for a stable -S order
mapfile -t aar_dirs < <(find "$aars_dir" -name AndroidManifest.xml -printf '%h\n' 2>/dev/null | sort)
for d in "${aar_dirs[@]}"; do
  if [ -d "$d/res" ]; then sanitize "$d/res"; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then args+=(-A "$d/assets"); fi
  add_package "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
# aapt 1 resolves "@id/x" only if x was declared earlier (aapt2 doesn't care about order; material's
# layouts, and ConstraintLayout layouts in general, refer forward): declare every id that the app's or
# any AAR's XML refers to as "@id/x" in an extra values file.
ids_dir="$(dirname "$out_apk")/aapt-ids-res"
mkdir -p "$ids_dir/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  for d in "${app_res[@]}" "${aar_dirs[@]/%//res}"; do cat "$d"/*/*.xml 2>/dev/null || true; done |
    { grep -oE '"@id/[A-Za-z0-9_.]+"' || true; } | sort -u |
    sed -E 's#"@id/([^"]*)"#  <item type="id" name="\1"/>#'
  echo '</resources>'
} > "$ids_dir/values/aapt1_forward_ids.xml"
args+=(-S "$ids_dir")

if [ ${#packages[@]} -gt 0 ]; then
  args+=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
fi

mkdir -p "$gen_dir" "$(dirname "$out_apk")"
echo "aapt: app package $app_pkg, ${#aar_dirs[@]} AARs, ${#packages[@]} extra R packages"
exec "$AAPT" "${args[@]}"
