#!/usr/bin/env python3
"""Android steps of the Maven build (exec-maven-plugin, generate-sources).

1. Unpacks each AAR that maven-dependency-plugin copied to target/aar/{main,test}: classes.jar and libs/*.jar
   into target/classes (test-only AARs into target/test-classes), res/ into target/aar-res after rewriting what
   Debian's aapt2 (Android 10) cannot read.
2. Builds the stand-in native library stubs/jcycpplibrary (JNI, gcc) into target/native.
3. One aapt2 link makes every R class (target/generated-sources/r) and target/resources.ap_, keeping the numbers
   of the committed R.java files (--stable-ids), and writes Robolectric's test_config.properties.
usage: android_build.py <java.home>
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
APP_RES = os.path.join(ROOT, "src/main/res")
ASSETS = os.path.join(ROOT, "src/main/assets")
APP_PACKAGE = "com.renritia.ic.gxnrmonitorappTzx"
# framework attributes newer than API 29, unknown to framework-res.apk
NEW_ATTRS = ["lStar"]
# packages whose R class the code imports and that have no committed R.java
R_PACKAGES = ["com.renritia.ic.gxnrmonitor.corelibrary", "cn.gov.prineza.dnr.jcy.tzx.operator",
              "com.renritia.ic.gxnrmonitor.maplibrary", "com.renritia.ic.gxnrmonitor.lib.multiplepicker"]


def run(*cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.exit("android_build: %s failed\n%s%s" % (" ".join(cmd[:3]), r.stdout, r.stderr))


def unpack_classes(aar, z, dest):
    for name in z.namelist():
        if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
            tmp = os.path.join(T, "aar-tmp.jar")
            with open(tmp, "wb") as f:
                f.write(z.read(name))
            with zipfile.ZipFile(tmp) as j:
                for e in j.namelist():
                    if e.endswith(".class") and not e.startswith("META-INF/"):
                        j.extract(e, dest)
                    elif e.startswith("META-INF/") and e.endswith(".kotlin_module"):
                        j.extract(e, dest)


def sanitize(src, dst):
    """Copies an AAR's res folder, rewritten for aapt2 of Android 10 (framework API 29)."""
    macros = {}
    for f in glob.glob(os.path.join(src, "values*", "*.xml")):
        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding="utf-8").read()))
    for d in os.listdir(src):
        m = re.search(r"-v(\d+)$", d)
        if m and int(m.group(1)) > 29:
            continue
        os.makedirs(os.path.join(dst, d), exist_ok=True)
        for fn in os.listdir(os.path.join(src, d)):
            data = open(os.path.join(src, d, fn), "rb").read()
            if fn.endswith(".xml"):
                text = data.decode("utf-8")
                for attr in NEW_ATTRS:
                    text = re.sub(r'\s*<item name="android:%s"[^<]*</item>' % attr, "", text)
                    text = re.sub(r'\s*<attr name="android:%s"\s*/>' % attr, "", text)
                    text = re.sub(r'\s+android:%s="[^"]*"' % attr, "", text)
                text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
                for k, v in macros.items():
                    text = text.replace("@macro/" + k, v)
                data = text.encode("utf-8")
            open(os.path.join(dst, d, fn), "wb").write(data)


def aars():
    main_names = set()
    out = []
    for scope in ("main", "test"):
        for aar in sorted(glob.glob(os.path.join(T, "aar", scope, "*.aar"))):
            name = os.path.basename(aar)[:-4]
            if scope == "test" and name in main_names:
                continue
            main_names.add(name)
            out.append((scope, name, aar))
    return out


def unpack():
    packages, res_zips = [], []
    for scope, name, aar in aars():
        stamp = os.path.join(T, "aar-res", name + ".done")
        with zipfile.ZipFile(aar) as z:
            pkg = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode()).group(1)
            if scope == "main":
                packages.append(pkg)
            if os.path.exists(stamp):
                if os.path.exists(stamp[:-5] + ".zip"):
                    res_zips.append(stamp[:-5] + ".zip")
                continue
            unpack_classes(aar, z, os.path.join(T, "classes" if scope == "main" else "test-classes"))
            res = [n for n in z.namelist() if n.startswith("res/") and not n.endswith("/")]
            if res and scope == "main":
                raw = os.path.join(T, "aar-raw", name)
                for n in res:
                    z.extract(n, raw)
                clean = os.path.join(T, "aar-res", name)
                sanitize(os.path.join(raw, "res"), clean)
                run("aapt2", "compile", "--dir", clean, "-o", stamp[:-5] + ".zip")
                res_zips.append(stamp[:-5] + ".zip")
        os.makedirs(os.path.dirname(stamp), exist_ok=True)
        open(stamp, "w").close()
    return packages, res_zips


def native(java_home):
    out = os.path.join(T, "native")
    os.makedirs(out, exist_ok=True)
    inc = os.path.join(java_home, "include")
    run("gcc", "-shared", "-fPIC", "-I" + inc, "-I" + os.path.join(inc, "linux"),
        os.path.join(ROOT, "stubs/jcycpplibrary/jcycpplibrary.c"), "-o", os.path.join(out, "libjcycpplibrary.so"))


def stable_ids():
    """The numbers that the committed R.java files give, as aapt2 --stable-ids lines."""
    lines = []
    for f in glob.glob(os.path.join(ROOT, "src/main/java/**/R.java"), recursive=True):
        cls = None
        for l in open(f, encoding="utf-8"):
            m = re.search(r"class (\w+)", l)
            if m:
                cls = m.group(1)
            m = re.search(r"int (\w+) ?= ?(0x[0-9a-fA-F]+|\d+);", l)
            if m and cls != "styleable":
                lines.append("%s:%s/%s = 0x%08x" % (APP_PACKAGE, cls, m.group(1), int(m.group(2), 0)))
    path = os.path.join(T, "stable-ids.txt")
    open(path, "w").write("\n".join(sorted(set(lines))) + "\n")
    return path


def restore_lstar(gen):
    """sanitize() drops android:lStar (API 31, unknown to framework-res.apk), but androidx.core reads
    R.styleable.ColorStateListItem_android_lStar at run time (any ColorStateList XML, e.g. Material widgets):
    put the attribute back into every ColorStateListItem, sorted after android:alpha."""
    for f in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        text = open(f, encoding="utf-8").read()
        head = re.search(r"int\[\] ColorStateListItem=\{\s*0x010101a5, 0x0101031f,", text)
        if not head or "ColorStateListItem_android_lStar" in text:
            continue
        text = text.replace(head.group(0), head.group(0) + " 0x01010647,")
        text = text.replace("ColorStateListItem_alpha=2;", "ColorStateListItem_alpha=3;")
        text = text.replace("ColorStateListItem_lStar=3;", "ColorStateListItem_lStar=4;")
        text = text.replace("ColorStateListItem_android_alpha=1;",
                            "ColorStateListItem_android_alpha=1;\n    public static final int ColorStateListItem_android_lStar=2;")
        open(f, "w", encoding="utf-8").write(text)


def link(packages, res_zips):
    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt2", "link", "-I", FRAMEWORK, "--manifest", MANIFEST, "--auto-add-overlay",
           "--stable-ids", stable_ids(), "--java", gen, "-o", os.path.join(T, "resources.ap_"),
           "--extra-packages", ":".join(sorted(set(packages + R_PACKAGES)))]
    for z in res_zips:
        cmd += ["-R", z]
    if os.path.isdir(APP_RES):
        app_zip = os.path.join(T, "app-res.zip")
        run("aapt2", "compile", "--dir", APP_RES, "-o", app_zip)
        cmd += ["-R", app_zip]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    run(*cmd)
    # aapt2 writes a corrupt table when two types share a type id: refuse it
    owner = {}
    cls = None
    for l in open(os.path.join(gen, *APP_PACKAGE.split("."), "R.java"), encoding="utf-8"):
        m = re.search(r"public static final class (\w+)", l)
        cls = m.group(1) if m else cls
        m = re.search(r"int \w+=0x7f(\w\w)", l)
        if m and owner.setdefault(m.group(1), cls) != cls:
            sys.exit("android_build: types %s and %s share type id 0x%s" % (owner[m.group(1)], cls, m.group(1)))
    restore_lstar(gen)
    # packages that have a committed R.java keep it
    for f in glob.glob(os.path.join(ROOT, "src/main/java/**/R.java"), recursive=True):
        rel = os.path.relpath(f, os.path.join(ROOT, "src/main/java"))
        dup = os.path.join(gen, rel)
        if os.path.exists(dup):
            os.remove(dup)
    cfg = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (MANIFEST, os.path.join(T, "resources.ap_"), APP_PACKAGE))


def main():
    os.makedirs(T, exist_ok=True)
    packages, res_zips = unpack()
    native(sys.argv[1])
    link(packages, res_zips)


main()
