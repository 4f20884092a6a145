#!/bin/bash
# Installs what the build needs, unpacks the AARs, makes R and the resources apk with aapt,
# then runs Maven's tests with the arguments given (e.g. -Dtest=PayTest).
set -e
cd "$(dirname "$0")"
F=/usr/share/android-framework-res/framework-res.apk
[ -x /usr/bin/aapt ] && [ -f $F ] || { apt-get update -qq && apt-get install -y -qq aapt android-framework-res; }
M=~/.m2/repository
[ -f $M/com/facebook/react/react-native/0.59.10/react-native-0.59.10.aar ] || {
  mkdir -p $M && npm pack -q react-native@0.59.10 --pack-destination /tmp
  tar xzf /tmp/react-native-0.59.10.tgz -C $M --strip-components=2 package/android; }
rm -rf target/aar target/r
mvn -B -q org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies -DincludeTypes=aar -Dmdep.prependGroupId=true -DoutputDirectory=target/aar
S= P=
for a in target/aar/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d target/classes
  [ -d $d/res ] && S="$S -S $d/res"
  [ -s $d/R.txt ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
mkdir -p target/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  -I $F -J target/r --extra-packages ${P#:} -F target/resources.ap_
printf 'android_merged_manifest=%s/src/main/AndroidManifest.xml\nandroid_resource_apk=%s/target/resources.ap_\n' \
  $PWD $PWD > target/test-classes/com/android/tools/test_config.properties
mvn -B test "$@"
