#!/bin/sh
# Starts the app under Robolectric (src/test/java/app/start/StartApp.kt): replacement servers on
# loopback, the Application from the manifest, the launcher activity; prints the activity and
# fragments on screen with their texts and writes a PNG of the window.
# Usage: scripts/start.sh [--deep-link URI] [--signed-in EMAIL] [--verified] [--invite EMAIL CODE] [--screenshot FILE]
# --invite gives the pass API an invitation (EMAIL, CODE) for a pass of two sites with doors.
# It runs through Maven's test runner (surefire) with -D settings; set MVN_ARGS= (empty) to let
# Maven download what is missing (the default works offline).
cd "$(dirname "$0")/.." || exit 1
props=""
while [ $# -gt 0 ]; do
  case "$1" in
    --deep-link) props="$props -Dstart.deepLink=$2"; shift 2 ;;
    --signed-in) props="$props -Dstart.signedIn=$2"; shift 2 ;;
    --verified) props="$props -Dstart.verified=true"; shift ;;
    --invite) props="$props -Dstart.invite=$2,$3"; shift 3 ;;
    --screenshot) props="$props -Dstart.screenshot=$(realpath -m "$2")"; shift 2 ;;
    *) echo "usage: $0 [--deep-link URI] [--signed-in EMAIL] [--verified] [--invite EMAIL CODE] [--screenshot FILE]" >&2; exit 2 ;;
  esac
done
export MAVEN_OPTS="${MAVEN_OPTS:--Xmx2g}"
# shellcheck disable=SC2086
exec mvn -B ${MVN_ARGS--o} test -Dtest=StartScreen -Dsurefire.failIfNoSpecifiedTests=false \
  -DtrimStackTrace=false $props
