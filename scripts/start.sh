#!/bin/sh
# Starts the app under Robolectric (src/test/java/app/start/StartApp.kt): replacement servers on
# loopback, the Application from the manifest, the launcher activity; prints the screen and writes
# a PNG of it.
# Usage: scripts/start.sh [--deep-link URI] [--signed-in EMAIL] [--verified] [--screenshot FILE]
# Set MVN_ARGS= (empty) to let Maven download what is missing; the default works offline.
cd "$(dirname "$0")/.." || exit 1
export MAVEN_OPTS="${MAVEN_OPTS:--Xmx2g}"
exec mvn -B -q ${MVN_ARGS--o} test-compile org.codehaus.mojo:exec-maven-plugin:3.5.0:exec \
  -Dexec.executable=java -Dexec.classpathScope=test \
  -Dexec.args="-Xmx3g -Drobolectric.usePreinstrumentedJars=false -Djava.library.path=target/native -cp %classpath app.start.StartApp $*"
