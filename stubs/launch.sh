#!/usr/bin/env bash
# Starts the stand-in launcher with the mod: stubs/launch.sh [-Dname=value ...] [launcher arguments ...]
# Needs the stand-in installed first (mvn -B -q -f stubs/pom.xml install).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=runtime
jvm=()
while [[ $# -gt 0 && $1 == -D* ]]; do jvm+=("$1"); shift; done
exec java "${jvm[@]}" -cp "target/classes:$(cat target/classpath.txt)" net.minecraft.client.main.Main "$@"
