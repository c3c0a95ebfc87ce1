#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied into target/aars and runs aapt.

Each AAR's classes.jar (and libs/*.jar) is unpacked into target/classes, where javac and
surefire both find it; each AAR's res/ folder and manifest package go to aapt, which
writes R for the app and every library into target/generated-sources/r and the
resource table into target/resources.ap_ for Robolectric.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
AARS = os.path.join(TARGET, 'aars')
UNPACKED = os.path.join(TARGET, 'aar')
CLASSES = os.path.join(TARGET, 'classes')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(UNPACKED, name)
    stamp = os.path.join(dest, '.stamp')
    if not os.path.exists(stamp) or not os.path.exists(CLASSES + '/.aars'):
        shutil.rmtree(dest, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        jars = [os.path.join(dest, 'classes.jar')]
        libs = os.path.join(dest, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        if entry.endswith('.class'):
                            z.extract(entry, CLASSES)
        open(stamp, 'w').close()
    res = os.path.join(dest, 'res')
    with open(os.path.join(dest, 'AndroidManifest.xml'), encoding='utf-8') as f:
        package = re.search(r'package="([^"]+)"', f.read()).group(1)
    has_res = os.path.isdir(res) and any(os.scandir(res))
    return (res if has_res else None), package


def outer_android(android_all):
    """A copy of android-all without android.os.Build for the tests' own class path.

    Robolectric loads android-all itself, instrumented. RxJava and Conscrypt look up
    android.os.Build$VERSION outside Robolectric's sandbox; found there, uninstrumented, its
    static setup calls a native method and fails, which breaks both. Without it they see a
    plain JVM, as they should, while Robolectric's runner still finds the classes it needs."""
    out = os.path.join(TARGET, 'android-outer.jar')
    if os.path.exists(out):
        return
    with zipfile.ZipFile(android_all) as src, zipfile.ZipFile(out + '.part', 'w') as dst:
        for entry in src.infolist():
            if not entry.filename.startswith('android/os/Build'):
                dst.writestr(entry, src.read(entry))
    os.rename(out + '.part', out)


def main():
    os.makedirs(CLASSES, exist_ok=True)
    if len(sys.argv) > 1:
        outer_android(sys.argv[1])
    res_dirs, packages = [], []
    for aar in sorted(os.listdir(AARS)):
        if aar.endswith('.aar'):
            res, package = unpack(os.path.join(AARS, aar))
            if res:
                res_dirs.append(res)
                packages.append(package)
    open(CLASSES + '/.aars', 'w').close()
    out = os.path.join(TARGET, 'generated-sources', 'r')
    os.makedirs(out, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'),
           '-S', os.path.join(ROOT, 'src/main/res')]
    for res in res_dirs:
        cmd += ['-S', res]
    cmd += ['--extra-packages', ':'.join(packages), '-I', FRAMEWORK,
            '-J', out, '-F', os.path.join(TARGET, 'resources.ap_')]
    sys.exit(subprocess.call(cmd))


if __name__ == '__main__':
    main()
