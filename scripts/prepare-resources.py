#!/usr/bin/env python3
"""Build step: unpacks the aar libraries, adjusts their resources for Debian's aapt (API 29),
generates com.cynefen.pass.R with every library's R, the resource apk Robolectric reads, and
Robolectric's test_config.properties. Usage: prepare-resources.py <target dir> <project dir>"""
import glob, os, re, shutil, subprocess, sys, zipfile

target, project = sys.argv[1], sys.argv[2]
framework = '/usr/share/android-framework-res/framework-res.apk'
aars = sorted(glob.glob(os.path.join(target, 'aar', '*.aar')))
classes = os.path.join(target, 'classes')
libres = os.path.join(target, 'lib-res')
shutil.rmtree(libres, ignore_errors=True)
os.makedirs(classes, exist_ok=True)


def unjar(data):
    import io
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for name in jar.namelist():
            if name.endswith('/') or name.startswith('META-INF/versions/') or name == 'module-info.class':
                continue
            out = os.path.join(classes, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, 'wb') as f:
                f.write(jar.read(name))


MACRO = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>')
DROP_ATTRS = re.compile(r'\sandroid:lStar="[^"]*"')


def fix_values(text, macros):
    text = re.sub(r'<!--.*?-->', '', MACRO.sub('', text), flags=re.S)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = DROP_ATTRS.sub('', text)
    text = re.sub(r'<item name="android:lStar"[^>]*>[^<]*</item>', '', text)
    # API 29 has no android:lStar: the styleable keeps its index under a plain attr of the same R name
    if '<attr name="android:lStar"/>' in text:
        text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar"/>')
        text = text.replace('</resources>', '<attr name="android_lStar" format="float"/></resources>', 1)

    def styleable(m):
        seen, out = set(), []
        for attr in re.finditer(r'<attr\b[^>]*?name="([^"]+)"[^>]*?(?:/>|>.*?</attr>)', m.group(2), re.S):
            name = attr.group(1)
            if name in seen:
                continue
            seen.add(name)
            a = attr.group(0)
            if name.startswith('android:'):
                a = re.sub(r'\sformat="[^"]*"', '', a)
            out.append(a)
        return m.group(1) + ''.join(out) + '</declare-styleable>'
    text = re.sub(r'(<declare-styleable[^>]*>)(.*?)</declare-styleable>', styleable, text, flags=re.S)
    for name, value in macros.items():
        text = text.replace('@macro/' + name, value)
    text = re.sub(r'<dimen name="m3_fab_corner_size">[^<]*</dimen>', '', text)
    text = re.sub(r'<item name="[^"]*">@dimen/m3_fab_corner_size</item>', '', text)
    return text


def api_level(folder):
    m = re.search(r'-v(\d+)$', folder)
    return int(m.group(1)) if m else 0


packages = []
for i, aar in enumerate(aars):
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        if 'classes.jar' in names:
            unjar(z.read('classes.jar'))
        for name in names:
            if name.startswith('libs/') and name.endswith('.jar'):
                unjar(z.read(name))
        if 'AndroidManifest.xml' in names:
            m = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode('utf-8', 'replace'))
            res = [n for n in names if n.startswith('res/') and not n.endswith('/')]
            if m and res:
                packages.append(m.group(1))
                dest = os.path.join(libres, '%03d' % i)
                macros = {}
                for n in res:
                    if n.startswith('res/values') and n.endswith('.xml'):
                        for mm in MACRO.finditer(z.read(n).decode('utf-8')):
                            macros[mm.group(1)] = mm.group(2)
                for n in res:
                    folder = n.split('/')[1]
                    # layouts of API 30 and above name only attributes API 29 knows; the libraries' code reads their R fields (Glance's on API 31+)
                    if api_level(folder) >= 30 and not folder.startswith('layout'):
                        continue
                    data = z.read(n)
                    if n.endswith('.xml'):
                        text = data.decode('utf-8')
                        if folder.startswith('values'):
                            text = fix_values(text, macros)
                        else:
                            text = text.replace('"@id/', '"@+id/')
                            text = DROP_ATTRS.sub('', text)
                            for name, value in macros.items():
                                text = text.replace('@macro/' + name, value)
                            if 'm3_fab_corner_size' in text:
                                continue
                        data = text.encode('utf-8')
                    out = os.path.join(dest, n[len('res/'):])
                    os.makedirs(os.path.dirname(out), exist_ok=True)
                    with open(out, 'wb') as f:
                        f.write(data)

gen = os.path.join(target, 'generated-sources', 'r')
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
manifest = os.path.join(project, 'src', 'main', 'AndroidManifest.xml')
apk = os.path.join(target, 'resources.ap_')
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest]
if os.path.isdir(os.path.join(project, 'src', 'main', 'res')):
    cmd += ['-S', os.path.join(project, 'src', 'main', 'res')]
for d in sorted(glob.glob(os.path.join(libres, '*'))):
    cmd += ['-S', d]
cmd += ['-I', framework, '-J', gen, '-F', apk,
        '--extra-packages', ':'.join(sorted(set(packages) - {'com.cynefen.pass'}))]
subprocess.run(cmd, check=True)

config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.cynefen.pass\n'
            % (apk, manifest))
