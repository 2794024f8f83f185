#!/usr/bin/env bash
# Unpacks each AAR in target/deps into target/aars/<groupId>.<artifactId>/ and writes, for the apps' aapt runs,
# target/aars/res-args (the -S arguments of every AAR that has resources) and target/aars/packages (their manifest packages).
set -e
cd "$(dirname "$0")/target"
rm -rf aars; mkdir aars; : > aars/res-args; : > aars/packages.list
for f in deps/*.aar; do
  n=$(basename "$f" .aar); mkdir -p "aars/$n"; (cd "aars/$n" && jar xf "../../$f")
  if [ -n "$(ls "aars/$n/res" 2>/dev/null)" ]; then
    printf ' -S %s' "$PWD/aars/$n/res" >> aars/res-args
    grep -o 'package="[^"]*"' "aars/$n/AndroidManifest.xml" | cut -d'"' -f2 >> aars/packages.list
  fi
done
sort -u aars/packages.list | paste -sd: > aars/packages
