#!/usr/bin/env python3
"""Build steps run by Maven (see pom.xml).

At generate-sources:
0. Takes React Native's AAR out of its npm package (the registry serves it there).

1. Unpacks every AAR (copied by maven-dependency-plugin into target/aar-files), puts their classes into
   target/classes, since Maven puts no AAR on a class path.
2. Runs Debian's aapt over src/main/res and the AARs' res/ to make R (the app's package, the other
   R packages that the code imports, and each AAR's package) and the resource package that
   Robolectric reads; writes Robolectric's test_config.properties that points at it.
3. Lays target/src-tree: every file of src/main/java but those named in left-out.txt.
"""
import os
import re
import shutil
import subprocess
import sys
import tarfile
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
AAR_DIR = os.path.join(TARGET, "aar")
CLASSES = os.path.join(TARGET, "classes")
R_DIR = os.path.join(TARGET, "generated-sources", "r")
TREE = os.path.join(TARGET, "src-tree")
JAVA = os.path.join(ROOT, "src", "main", "java")
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
RES = os.path.join(ROOT, "src", "main", "res")
ASSETS = os.path.join(ROOT, "src", "main", "assets")
LEFT_OUT = os.path.join(ROOT, "left-out.txt")
APK = os.path.join(TARGET, "resources.ap_")

# 0.66 and later hand an activity's results on to its androidx fragments too, but mark ReactContext.getNativeModule
# @Nullable, which the code's Kotlin calls without a null check (datalayer/parentalpin/ParentalPinRepositoryImpl):
# 0.63.4 builds with the code, and react/CustomReactAppCompatActivity passes the results on.
REACT_NATIVE = "0.63.4"

# Classes of the AARs that a stand-in of stubs/ replaces (with their inner classes): the Cast framework's sessions
# run in the Play services app, which no host here has (cast).
REPLACED_CLASSES = [
    "com/google/android/gms/cast/framework/CastButtonFactory",
    "com/google/android/gms/cast/framework/CastContext",
    "com/google/android/gms/cast/framework/CastSession",
    "com/google/android/gms/cast/framework/Session",
    "com/google/android/gms/cast/framework/SessionManager",
    "com/google/android/gms/cast/framework/media/RemoteMediaClient",
    "com/google/android/gms/cast/framework/media/uicontroller/UIMediaController",
]

# R packages that the code imports besides the manifest's own package.
EXTRA_R_PACKAGES = [
    "com.selnelix",
    "com.selnelix.corecomponents",
    "com.selnelix.design.resources",
    "com.selnelix.player",
    "com.selnelix.data",
    "com.sky.core.player.sdk",
    "com.sky.playerframework",
    "sky.wrapper.tv",
]


def unpack_aars():
    files = os.path.join(TARGET, "aar-files")
    for name in sorted(os.listdir(files)) if os.path.isdir(files) else []:
        if not name.endswith(".aar"):
            continue
        src = os.path.join(files, name)
        dst = os.path.join(AAR_DIR, name[:-4])
        if os.path.isdir(dst) and os.path.getmtime(dst) >= os.path.getmtime(src):
            continue
        if os.path.isdir(dst):
            shutil.rmtree(dst)
        with zipfile.ZipFile(src) as z:
            z.extractall(dst)
        fit_values_to_aapt(os.path.join(dst, "res"))


def fit_values_to_aapt(res):
    """Rewrites two newer forms in an AAR's values that Debian's aapt (v1) rejects: the <id> tag,
    and a format given again to a framework attribute inside a declare-styleable."""
    if not os.path.isdir(res):
        return
    for d in os.listdir(res):
        if not d.startswith("values"):
            continue
        for name in os.listdir(os.path.join(res, d)):
            path = os.path.join(res, d, name)
            with open(path, encoding="utf-8") as f:
                text = f.read()
            fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            fixed = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', fixed)
            if fixed != text:
                with open(path, "w", encoding="utf-8") as f:
                    f.write(fixed)


def aars():
    if not os.path.isdir(AAR_DIR):
        return []
    return sorted(os.path.join(AAR_DIR, d) for d in os.listdir(AAR_DIR)
                  if os.path.isfile(os.path.join(AAR_DIR, d, "AndroidManifest.xml")))


def unpack_classes(aar_dirs):
    """Lays target/classes anew with the AARs' classes alone, so that no class of an earlier build
    (of a file that is left out now) stands in for a missing one."""
    if os.path.isdir(CLASSES):
        shutil.rmtree(CLASSES)
    os.makedirs(CLASSES)
    for aar in aar_dirs:
        jars = [os.path.join(aar, "classes.jar")]
        libs = os.path.join(aar, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
        for jar in jars:
            if not os.path.isfile(jar):
                continue
            with zipfile.ZipFile(jar) as z:
                for name in z.namelist():
                    # Kotlin finds top-level functions through META-INF/*.kotlin_module.
                    if name.endswith(".class") and re.sub(r"[$.].*", "", name) in REPLACED_CLASSES:
                        continue
                    if (name.endswith(".class") and not name.startswith("META-INF/")) or name.endswith(".kotlin_module"):
                        z.extract(name, CLASSES)


def package_of(manifest):
    with open(manifest, encoding="utf-8") as f:
        m = re.search(r'package="([^"]+)"', f.read())
    return m.group(1) if m else None


def run_aapt(aar_dirs, framework_res):
    main_package = package_of(MANIFEST)
    packages = [p for p in EXTRA_R_PACKAGES if p != main_package]
    res_dirs = [RES]
    for aar in aar_dirs:
        res = os.path.join(aar, "res")
        pkg = package_of(os.path.join(aar, "AndroidManifest.xml"))
        if os.path.isdir(res) and os.listdir(res):
            res_dirs.append(res)
        if pkg and pkg not in packages and pkg != main_package:
            packages.append(pkg)
    # react: the React Native packages' res/ and R packages
    for res, pkg in rn_package_res():
        res_dirs.append(res)
        if pkg not in packages:
            packages.append(pkg)
    if os.path.isdir(R_DIR):
        shutil.rmtree(R_DIR)
    os.makedirs(R_DIR)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-I", framework_res, "-J", R_DIR, "-F", APK,
           "--extra-packages", ":".join(packages)]
    for d in res_dirs:
        cmd += ["-S", d]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    subprocess.run(cmd, check=True)
    props_dir = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(props_dir, exist_ok=True)
    with open(os.path.join(props_dir, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % MANIFEST)
        f.write("android_resource_apk=%s\n" % APK)
        f.write("android_custom_package=%s\n" % main_package)


def left_out():
    names = set()
    if os.path.isfile(LEFT_OUT):
        with open(LEFT_OUT, encoding="utf-8") as f:
            for line in f:
                line = line.strip()
                if line and not line.startswith("#"):
                    names.add(line.split(": ", 1)[0].strip())
    return names


def lay_tree():
    skip = left_out()
    if os.path.isdir(TREE):
        shutil.rmtree(TREE)
    for dirpath, _, files in os.walk(JAVA):
        for name in files:
            src = os.path.join(dirpath, name)
            rel = os.path.relpath(src, ROOT)
            if rel in skip or not name.endswith((".java", ".kt")):
                continue
            dst = os.path.join(TREE, os.path.relpath(src, JAVA))
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            os.symlink(src, dst)


def fetch_react_native():
    """Takes React Native's AAR out of its npm package into target/aar-files."""
    aar = os.path.join(TARGET, "aar-files", "react-native-%s.aar" % REACT_NATIVE)
    if os.path.isfile(aar):
        return
    work = os.path.join(TARGET, "npm")
    os.makedirs(work, exist_ok=True)
    os.makedirs(os.path.dirname(aar), exist_ok=True)
    subprocess.run(["npm", "pack", "--silent", "react-native@" + REACT_NATIVE], cwd=work, check=True,
                   stdout=subprocess.DEVNULL)
    tgz = os.path.join(work, "react-native-%s.tgz" % REACT_NATIVE)
    inner = "package/android/com/facebook/react/react-native/%s/react-native-%s.aar" % (REACT_NATIVE, REACT_NATIVE)
    with tarfile.open(tgz) as t, open(aar, "wb") as out:
        shutil.copyfileobj(t.extractfile(inner), out)
    os.remove(tgz)


# --- react: the third-party React Native packages that util/ReactPackagesUtil lists ---------------
# Each ships its Java sources in its npm tarball (no AAR): build/prepare.py unpacks them into
# target/rn-packages (a source root in pom.xml) and hands their res/ and R packages to aapt.
# (npm spec, tarball name, source folders inside the tarball, res folder or None, R package)
RN_PACKAGES_DIR = os.path.join(TARGET, "rn-packages")
RN_PACKAGES = [
    ("@react-native-community/netinfo@5.9.10", "react-native-community-netinfo-5.9.10.tgz",
     ["package/android/src/main/java"], None, "com.reactnativecommunity.netinfo"),
    ("react-native-webview@10.10.2", "react-native-webview-10.10.2.tgz",
     ["package/android/src/main/java"], "package/android/src/main/res", "com.reactnativecommunity.webview"),
    ("react-native-gesture-handler@1.10.3", "react-native-gesture-handler-1.10.3.tgz",
     ["package/android/src/main/java", "package/android/lib/src/main/java"], None, "com.swmansion.gesturehandler.react"),
    ("react-native-reanimated@1.13.4", "react-native-reanimated-1.13.4.tgz",
     ["package/android/src/main/java"], None, "com.swmansion.reanimated"),
    ("react-native-safe-area-context@3.4.1", "react-native-safe-area-context-3.4.1.tgz",
     ["package/android/src/main/java"], None, "com.th3rdwave.safeareacontext"),
    ("react-native-linear-gradient@2.8.3", "react-native-linear-gradient-2.8.3.tgz",
     ["package/android/src/main/java"], None, "com.BV.LinearGradient"),
    ("react-native-fast-image@8.3.4", "react-native-fast-image-8.3.4.tgz",
     ["package/android/src/main/java"], None, "com.dylanvann.fastimage"),
    ("react-native-mail@4.1.0", "react-native-mail-4.1.0.tgz",
     ["package/android/src/main/java"], None, "com.chirag.RNMail"),
    ("lottie-react-native@3.5.0", "lottie-react-native-3.5.0.tgz",
     ["package/src/android/src/main/java"], None, "com.airbnb.android.react.lottie"),
    ("@react-native-async-storage/async-storage@1.13.4", "react-native-async-storage-async-storage-1.13.4.tgz",
     ["package/android/src/main/java"], None, "com.reactnativecommunity.asyncstorage"),
]
# The BuildConfig fields that a package's build.gradle writes (with its defaults).
RN_BUILD_CONFIG = {
    "com.reactnativecommunity.asyncstorage": [("Long", "AsyncStorage_db_size", "6L"),
                                              ("boolean", "AsyncStorage_useDedicatedExecutor", "false")],
}
# Android's hidden framework methods are public in android-all (android.jar leaves them out): an
# override that narrows one to protected is widened to public.
RN_SOURCE_FITS = [
    ("com/reactnativecommunity/webview/RNCWebViewManager.java",
     "protected void openFileChooser(", "public void openFileChooser("),
]


def fetch_rn_packages():
    """Unpacks each package's sources into target/rn-packages/src and its res/ into
    target/rn-packages/res/<R package>; a stamp file names the versions unpacked."""
    stamp = os.path.join(RN_PACKAGES_DIR, "versions")
    want = "\n".join(spec for spec, _, _, _, _ in RN_PACKAGES)
    if os.path.isfile(stamp) and open(stamp).read() == want:
        return
    if os.path.isdir(RN_PACKAGES_DIR):
        shutil.rmtree(RN_PACKAGES_DIR)
    src = os.path.join(RN_PACKAGES_DIR, "src")
    os.makedirs(src)
    work = os.path.join(TARGET, "npm")
    os.makedirs(work, exist_ok=True)
    for spec, tgz_name, java_dirs, res_dir, r_package in RN_PACKAGES:
        subprocess.run(["npm", "pack", "--silent", spec], cwd=work, check=True, stdout=subprocess.DEVNULL)
        tgz = os.path.join(work, tgz_name)
        with tarfile.open(tgz) as t:
            for member in t.getmembers():
                if not member.isfile():
                    continue
                for d in java_dirs:
                    if member.name.startswith(d + "/") and member.name.endswith((".java", ".kt")):
                        out = os.path.join(src, member.name[len(d) + 1:])
                        break
                else:
                    if res_dir and member.name.startswith(res_dir + "/"):
                        out = os.path.join(RN_PACKAGES_DIR, "res", r_package, member.name[len(res_dir) + 1:])
                    else:
                        continue
                os.makedirs(os.path.dirname(out), exist_ok=True)
                with t.extractfile(member) as f_in, open(out, "wb") as f_out:
                    shutil.copyfileobj(f_in, f_out)
        os.remove(tgz)
    for pkg, fields in RN_BUILD_CONFIG.items():
        path = os.path.join(src, pkg.replace(".", "/"), "BuildConfig.java")
        with open(path, "w") as f:
            f.write("package %s;\n\npublic final class BuildConfig {\n" % pkg)
            f.write("  public static final boolean DEBUG = false;\n")
            f.write("  public static final String LIBRARY_PACKAGE_NAME = \"%s\";\n" % pkg)
            for kind, name, value in fields:
                f.write("  public static final %s %s = %s;\n" % (kind, name, value))
            f.write("}\n")
    for rel, old, new in RN_SOURCE_FITS:
        path = os.path.join(src, rel)
        with open(path, encoding="utf-8") as f:
            text = f.read()
        with open(path, "w", encoding="utf-8") as f:
            f.write(text.replace(old, new))
    with open(stamp, "w") as f:
        f.write(want)


def rn_package_res():
    """(res folder, R package) of each React Native package that has resources of its own."""
    out = []
    for _, _, _, res_dir, r_package in RN_PACKAGES:
        res = os.path.join(RN_PACKAGES_DIR, "res", r_package)
        if os.path.isdir(res):
            out.append((res, r_package))
    return out
# --- end react ------------------------------------------------------------------------------------


def main():
    framework_res = sys.argv[1] if len(sys.argv) > 1 else "/usr/share/android-framework-res/framework-res.apk"
    fetch_react_native()
    fetch_rn_packages()  # react
    unpack_aars()
    aar_dirs = aars()
    unpack_classes(aar_dirs)
    run_aapt(aar_dirs, framework_res)
    lay_tree()


if __name__ == "__main__":
    main()
