#!/usr/bin/env bash
# Starts the optimizer site's stand-in (OptimizerStub.java) on this machine, then the scanner
# (target/scanner.jar, built by `mvn package`) pointed at it. Arguments go to the scanner: none
# opens the window, an image path (or .) runs the command line. The stand-in ends with the scanner.
dir=$(cd "$(dirname "$0")" && pwd)
java "$dir/OptimizerStub.java" "$dir/site.p12" &
stub=$!
trap 'kill $stub' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; do
	kill -0 $stub 2>/dev/null || exit 1
	sleep 0.2
done
java -Djdk.net.hosts.file="$dir/hosts" -Djavax.net.ssl.trustStore="$dir/site.p12" \
	-Djavax.net.ssl.trustStorePassword=changeit -jar "$dir/../target/scanner.jar" "$@"
