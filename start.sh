#!/usr/bin/env bash
# Starts the app under Robolectric (see README): builds, then runs com.ixrelin.cwy.AppStart.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED ${CWY_OPTS:-} \
  -cp "target/test-classes:target/classes:$(cat target/cp.txt)" com.ixrelin.cwy.AppStart
