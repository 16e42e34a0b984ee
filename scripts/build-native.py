#!/usr/bin/env python3
"""Build step: compiles the native stand-in (stubs/native/*.c) with the machine's gcc into one
shared library, and places it in <target>/native under every name that CynefenOnair loads with
System.loadLibrary (read from its source), so java.library.path finds them.
Usage: build-native.py <target dir> <project dir> <java home>"""
import glob, os, re, shutil, subprocess, sys

target, project, java_home = sys.argv[1:4]
out = os.path.join(target, 'native')
os.makedirs(out, exist_ok=True)
src = os.path.join(project, 'src/main/java/com/cynefen/sdk/onair/CynefenOnair.java')
names = re.findall(r'System\.loadLibrary\("([^"]+)"\)', open(src).read())
inc = os.path.join(java_home, 'include')
built = os.path.join(out, 'onair-stand-in.so')
subprocess.check_call(['gcc', '-shared', '-fPIC', '-O2', '-I', inc, '-I', os.path.join(inc, 'linux'),
                       '-o', built] + sorted(glob.glob(os.path.join(project, 'stubs/native/*.c'))))
for name in names:
    shutil.copyfile(built, os.path.join(out, 'lib%s.so' % name))
print('native stand-in: %d libraries in %s' % (len(names), out))
