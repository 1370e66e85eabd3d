#!/usr/bin/env python3
"""Android resource step of the Maven build (no Gradle, no Android SDK).

Usage: resources.py BASEDIR ANDROID_ALL_JAR

- extracts each copied AAR's classes.jar (and libs/*.jar) into target/classes (test AARs into
  target/test-classes), so that they are on every class path;
- rewrites each AAR's res/ into a form that Debian's aapt (AAPT1) accepts;
- builds a small 'android' package with the framework ids that Debian's API 29 framework-res lacks;
- runs aapt once: the app's R class, target/R.txt and target/resources.ap_;
- writes an R class per library package with that library's symbols and the app's final ids;
- writes com/android/tools/test_config.properties, which Robolectric reads.
"""
import io
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK_RES = '/usr/share/android-framework-res/framework-res.apk'
SUPPLEMENT_TYPES = ['attr', 'color', 'dimen', 'string', 'id', 'integer', 'bool', 'drawable']

base, android_all = sys.argv[1], sys.argv[2]
target = os.path.join(base, 'target')
manifest = os.path.join(base, 'src/main/AndroidManifest.xml')


def extract_jar(data, dest):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for name in jar.namelist():
            # Kotlin finds top-level functions through META-INF/*.kotlin_module.
            if name.endswith('/') or (name.startswith('META-INF/') and not name.endswith('.kotlin_module')):
                continue
            path = os.path.join(dest, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, 'wb') as f:
                f.write(jar.read(name))


def rewrite_values(text, macros):
    text = re.sub(r'<macro name="[^"]+">.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([-\d.]+%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)

    def styleable(match):
        seen, out = set(), []
        for line in match.group(0).split('\n'):
            attr = re.search(r'<attr\b[^>]*name="([^"]+)"', line)
            if attr and line.rstrip().endswith('/>'):
                if attr.group(1) in seen:
                    continue
                seen.add(attr.group(1))
                if attr.group(1).startswith('android:'):
                    line = re.sub(r'\sformat="[^"]*"', '', line)
            out.append(line)
        return '\n'.join(out)

    text = re.sub(r'<declare-styleable\b.*?</declare-styleable>', styleable, text, flags=re.S)
    return text


def copy_aar_res(aar, res_out):
    """Copies an AAR's res/ to res_out in AAPT1's form; returns its package and R.txt."""
    files = {n: aar.read(n) for n in aar.namelist() if n.startswith('res/') and not n.endswith('/')}
    macros = {}
    for name, data in files.items():
        if name.startswith('res/values'):
            for key, value in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', data.decode('utf-8'), re.S):
                macros[key] = value.strip()
    for name, data in files.items():
        path = os.path.join(res_out, name[len('res/'):])
        os.makedirs(os.path.dirname(path), exist_ok=True)
        if name.endswith('.xml'):
            text = data.decode('utf-8')
            for _ in range(3):
                text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
            if name.startswith('res/values'):
                text = rewrite_values(text, macros)
            elif name.startswith('res/layout'):
                text = text.replace('"@id/', '"@+id/')
            data = text.encode('utf-8')
        with open(path, 'wb') as f:
            f.write(data)
    package = re.search(rb'package="([^"]+)"', aar.read('AndroidManifest.xml')).group(1).decode()
    r_txt = aar.read('R.txt').decode() if 'R.txt' in aar.namelist() else ''
    return package, r_txt


def supplement():
    """An 'android' package (id 0x01) holding the API 30-35 framework resources aapt lacks."""
    out = os.path.join(target, 'android-supplement')
    apk = out + '.apk'
    if os.path.exists(apk):
        return apk
    have = set(re.findall(r'android:(\w+/\w+):', subprocess.run(
        ['aapt', 'dump', 'resources', FRAMEWORK_RES], capture_output=True, text=True).stdout))
    classes = ['android.R$' + t for t in SUPPLEMENT_TYPES]
    javap = subprocess.run(['javap', '-constants', '-classpath', android_all] + classes,
                           capture_output=True, text=True, check=True).stdout
    public, values, kind = [], [], None
    for line in javap.splitlines():
        m = re.match(r'public final class android\.R\$(\w+)', line.strip())
        if m:
            kind = m.group(1)
            continue
        m = re.search(r'public static final int (\w+) = (-?\d+);', line)
        if not m or f'{kind}/{m.group(1)}' in have:
            continue
        name, rid = m.group(1), int(m.group(2)) & 0xffffffff
        public.append(f'<public type="{kind}" name="{name}" id="0x{rid:08x}"/>')
        values.append({
            'attr': f'<attr name="{name}" format="{"float" if name == "lStar" else "reference|string|integer|boolean|color|float|dimension|fraction"}"/>',
            'color': f'<color name="{name}">#ff000000</color>',
            'dimen': f'<dimen name="{name}">0dp</dimen>',
            'string': f'<string name="{name}">{name}</string>',
            'id': f'<item type="id" name="{name}"/>',
            'integer': f'<integer name="{name}">0</integer>',
            'bool': f'<bool name="{name}">false</bool>',
            'drawable': f'<drawable name="{name}">#00000000</drawable>',
        }[kind])
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(os.path.join(out, 'res/values'))
    with open(os.path.join(out, 'AndroidManifest.xml'), 'w') as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    for name, lines in (('public.xml', public), ('values.xml', values)):
        with open(os.path.join(out, 'res/values', name), 'w') as f:
            f.write('<resources>\n' + '\n'.join(lines) + '\n</resources>\n')
    subprocess.run(['aapt', 'package', '-f', '-x', '-M', os.path.join(out, 'AndroidManifest.xml'),
                    '-S', os.path.join(out, 'res'), '-F', apk], check=True)
    return apk


def parse_r_txt(text):
    """Yields (java type, kind, name, value) from an R.txt."""
    for line in text.splitlines():
        m = re.match(r'(int\[\]|int) (\w+) (\w+) (.*)$', line.strip())
        if m:
            yield m.groups()


def write_library_r(package, symbols, app_values):
    by_kind = {}
    for jtype, kind, name in sorted(symbols):
        if (kind, name) in app_values:
            by_kind.setdefault(kind, []).append((jtype, name, app_values[(kind, name)]))
    lines = [f'package {package};', '', 'public final class R {']
    for kind, entries in sorted(by_kind.items()):
        lines.append(f'  public static final class {kind} {{')
        for jtype, name, value in entries:
            lines.append(f'    public static final {jtype} {name} = {value};')
        lines.append('  }')
    lines.append('}')
    path = os.path.join(target, 'generated-sources/r', package.replace('.', '/'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write('\n'.join(lines) + '\n')


def main():
    libraries, res_dirs = {}, []
    shutil.rmtree(os.path.join(target, 'aar/res'), ignore_errors=True)
    shutil.rmtree(os.path.join(target, 'generated-sources/r'), ignore_errors=True)
    for scope, classes in (('main', 'classes'), ('test', 'test-classes')):
        folder = os.path.join(target, 'aar', scope)
        for name in sorted(os.listdir(folder)) if os.path.isdir(folder) else []:
            with zipfile.ZipFile(os.path.join(folder, name)) as aar:
                for entry in aar.namelist():
                    if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                        extract_jar(aar.read(entry), os.path.join(target, classes))
                if scope == 'main' and any(n.startswith('res/') and not n.endswith('/') for n in aar.namelist()):
                    res_out = os.path.join(target, 'aar/res', name[:-len('.aar')])
                    package, r_txt = copy_aar_res(aar, res_out)
                    res_dirs.append(res_out)
                    libraries.setdefault(package, set()).update(
                        (jtype, kind, rname) for jtype, kind, rname, _ in parse_r_txt(r_txt))
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest,
               '-S', os.path.join(base, 'src/main/res')]
    for res in res_dirs:
        command += ['-S', res]
    if os.path.isdir(os.path.join(base, 'src/main/assets')):
        command += ['-A', os.path.join(base, 'src/main/assets')]
    r_dir = os.path.join(target, 'generated-sources/r')
    os.makedirs(r_dir, exist_ok=True)
    command += ['-I', supplement(), '-I', FRAMEWORK_RES, '-J', r_dir,
                '--output-text-symbols', target, '-F', os.path.join(target, 'resources.ap_')]
    run = subprocess.run(command, capture_output=True, text=True)
    for line in (run.stdout + run.stderr).splitlines():
        if not line.startswith('ResourceType W'):
            print(line)
    if run.returncode:
        sys.exit(run.returncode)
    with open(os.path.join(target, 'R.txt')) as f:
        app_values = {(kind, name): value for _, kind, name, value in parse_r_txt(f.read())}
    app_package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    for package, symbols in libraries.items():
        if package != app_package:
            write_library_r(package, symbols, app_values)
    config = os.path.join(target, 'test-classes/com/android/tools/test_config.properties')
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, 'w') as f:
        f.write(f'android_merged_manifest={manifest}\n'
                f'android_resource_apk={os.path.join(target, "resources.ap_")}\n'
                f'android_custom_package={app_package}\n')


main()
