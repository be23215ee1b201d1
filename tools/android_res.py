#!/usr/bin/env python3
"""Android resource step of the Maven build (exec-maven-plugin, generate-sources). Usage: android_res.py <pkg> <R.java>
1 unpack the AARs listed by dependency:build-classpath (target/aars-*.txt; pom order = resource priority):
  classes.jar + libs/*.jar -> target/classes (test-only AARs -> target/test-classes)
2 copy app + AAR res, fixing what aapt v1 / API 29 cannot take: drop -vNN>29 dirs and android: attrs/refs unknown
  to framework-res.apk, expand aapt2 <macro>s, <id>->item, % dimens->fraction, res/navigation->type transition
3 public.xml pinning each resource of the hand-kept R.java to its id (not type 0x01: aapt v1 keeps it for attr)
4 aapt package -> target/resources.ap_, R.java for the app (pinned) and each library package (--extra-packages)
5 target/test-classes/com/android/tools/test_config.properties for Robolectric"""
import glob, os, re, shutil, subprocess, sys, zipfile

API, FW, T = 29, "/usr/share/android-framework-res/framework-res.apk", os.path.abspath("target")
PKG, HAND_R = sys.argv[1], sys.argv[2]
MANIFEST, RES, ASSETS = (os.path.abspath(f"src/main/{p}") for p in ("AndroidManifest.xml", "res", "assets"))
GEN, ALIAS = f"{T}/generated-sources/aapt", {"navigation": "transition"}  # aapt v1 has no 'navigation' type
aars = lambda f: [a for a in open(f"{T}/{f}").read().strip().split(os.pathsep) if a.endswith(".aar")]

# 1 ---------------------------------------------------------------------------------------------------------
main = aars("aars-main.txt")
lib_res, lib_pkgs = [], []
for aar in main + [a for a in aars("aars-test.txt") if a not in main]:
    d = f"{T}/aar/{os.path.basename(aar)[:-4]}"
    os.path.isdir(d) or zipfile.ZipFile(aar).extractall(d)
    for jar in [j for j in [f"{d}/classes.jar"] + glob.glob(f"{d}/libs/*.jar") if os.path.exists(j)]:
        with zipfile.ZipFile(jar) as z:
            z.extractall(f"{T}/classes" if aar in main else f"{T}/test-classes",
                         [n for n in z.namelist() if not n.startswith("META-INF/")])
    if os.path.isdir(f"{d}/res") and os.listdir(f"{d}/res") and os.path.getsize(f"{d}/R.txt"):
        lib_res.append(f"{d}/res")
        lib_pkgs.append(re.search(r'package="([^"]+)"', open(f"{d}/AndroidManifest.xml").read())[1])

# 2 ---------------------------------------------------------------------------------------------------------
dump = subprocess.run(["aapt", "dump", "resources", FW], capture_output=True, text=True).stdout
fw = set(re.findall(r"spec resource 0x\w+ android:(\S+): flags=0x4", dump))           # public framework symbols
fw_attrs = {x[5:] for x in fw if x.startswith("attr/")}
REF = re.compile(r"[@?]android:(?:(\w+)/)?([\w.]+)")
known = lambda s: all(f"{t or 'attr'}/{n}" in fw or (t in ("", "attr") and n in fw_attrs) for t, n in REF.findall(s))
MACROS = {n: v.strip() for r in [RES] + lib_res for f in glob.glob(f"{r}/values*/*.xml")
          for n, v in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', open(f).read(), re.S)}
defined = {}   # (type, java name) -> resource name, over all res


def fix_attr(m):   # <attr [format] name="android:X"/> in a declare-styleable
    n, fmt = re.search(r'name="android:(\w+)"', m[0])[1], re.search(r'format="([^"]+)"', m[0])
    return f'<attr name="android:{n}"/>' if n in fw_attrs else \
        f'<attr name="android_{n}" format="{fmt[1] if fmt else "reference|string|integer|boolean|color|float|dimension|fraction"}"/>'


def filter_xml(text, values):
    for _ in range(9):
        text = re.sub(r"@macro/(\w+)", lambda m: MACROS[m[1]], text)
    if not values:
        return re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m[0] if m[1] in fw_attrs else "", text)
    text = re.sub(r'\s*<item name="android:(\w+)"[^>]*?(/>|>.*?</item>)', lambda m: m[0] if m[1] in fw_attrs else "", text, flags=re.S)
    text = re.sub(r'<attr\b[^>]*\bname="android:\w+"[^>]*/>', fix_attr, text)   # lStar -> android_lStar keeps R.styleable.*_android_lStar
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r'\s*<macro\b.*?</macro>', "", text, flags=re.S)
    return re.sub(r'\s*<(\w+)\b[^>]*>\s*[@?]android:[\w/.]+\s*</\1>', lambda m: m[0] if known(m[0]) else "", text)


def copy_filtered(src, dst, app=False):
    shutil.rmtree(dst, ignore_errors=True)
    for sub in sorted(os.listdir(src)):
        v, typ = re.search(r"-v(\d+)(-|$)", sub), sub.split("-")[0]
        if v and int(v[1]) > API:
            continue
        out = f"{dst}/{ALIAS.get(typ, typ)}{sub[len(typ):]}"
        os.makedirs(out)
        for f in sorted(os.listdir(f"{src}/{sub}")):
            data = open(f"{src}/{sub}/{f}", "rb").read()
            if f.endswith(".xml"):
                text = filter_xml(data.decode(), typ == "values")
                text = re.sub(r"@(\+?)navigation/", r"@\1transition/", text) if app else text
                if typ != "values" and not known(text):
                    print(f"[android_res] dropped {src}/{sub}/{f}: unknown android: reference"); continue
                for n in re.findall(r"@\+id/([\w.]+)", text):
                    defined[("id", n)] = n
                for tag, t1, n, t2 in re.findall(r'<([\w-]+)\s+(?:type="(\w+)"\s+)?name="([^"]+)"(?:\s+type="(\w+)")?', text) if typ == "values" else []:
                    t = t1 or t2 or {"string-array": "array", "integer-array": "array", "enum": "id", "flag": "id"}.get(tag, tag)
                    defined[(t, re.sub(r"[.:-]", "_", n))] = n
                data = text.encode()
            if typ != "values":
                defined[(typ, f.split(".")[0])] = f.split(".")[0]
            open(f"{out}/{f}", "wb").write(data)


copy_filtered(RES, f"{T}/app-res", app=True)
for r in lib_res:
    copy_filtered(r, r + "-api29")
open(f"{T}/AndroidManifest.xml", "w").write(filter_xml(open(MANIFEST).read(), False))

# 3 ---------------------------------------------------------------------------------------------------------
hand = {(c, f): int(i, 16) for c, body in re.findall(r"static final class (\w+) \{(.*?)\n    \}", open(HAND_R).read(), re.S)
        for f, i in re.findall(r"int (\w+)\s*=\s*(0x\w+);", body)}
pins = [f'  <public type="{ALIAS.get(c, c)}" name="{defined[(c, f)]}" id="{i:#x}"/>'
        for (c, f), i in hand.items() if (c, f) in defined and i >> 16 & 0xff != 1]
os.makedirs(f"{T}/app-res/values", exist_ok=True)
open(f"{T}/app-res/values/public.xml", "w").write("<resources>\n" + "\n".join(pins) + "\n</resources>\n")
# aapt v1 knows an @+id/ only once the XML creating it is compiled: declare all ids as values (for <public> and forward refs)
open(f"{T}/app-res/values/ids.xml", "w").write("<resources>\n" + "".join(
    f'  <item type="id" name="{n}"/>\n' for (t, _), n in sorted(defined.items()) if t == "id") + "</resources>\n")

# 4 ---------------------------------------------------------------------------------------------------------
shutil.rmtree(GEN, ignore_errors=True)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", f"{T}/AndroidManifest.xml", "-I", FW, "-J", GEN,
       "-F", f"{T}/resources.ap_", "--output-text-symbols", T, "--extra-packages", ":".join(lib_pkgs)]
cmd += [a for d in [f"{T}/app-res"] + [r + "-api29" for r in lib_res] for a in ("-S", d)]
cmd += ["-A", ASSETS] if os.path.isdir(ASSETS) else []
os.makedirs(GEN)
if subprocess.run(cmd).returncode:
    sys.exit("aapt failed")
# the app compiles aapt's (pinned) R instead of the hand-kept one (excluded in the pom); check every hand-kept id
app_r = f"{GEN}/{PKG.replace('.', '/')}/R.java"
os.makedirs(f"{T}/generated-sources/aapt-r", exist_ok=True)
open(f"{T}/generated-sources/aapt-r/R.java", "w").write(open(app_r).read().replace("class transition {", "class navigation {"))
os.remove(app_r)
table = {({"transition": "navigation"}.get(t, t), n): int(v, 16) for t, n, v in re.findall(r"^int (\w+) (\w+) (0x\w+)$", open(f"{T}/R.txt").read(), re.M)}
moved = [f"{c}/{f} {v:#x}->{table[(c, f)]:#x}" for (c, f), v in hand.items() if table.get((c, f), v) != v]
print(f"[android_res] {len(pins)} ids pinned; hand-kept R.java: {sum(table.get(k) == v for k, v in hand.items())} identical, "
      f"{len(moved)} moved ({' '.join(moved[:2])}), {sum(k not in table for k in hand)} without a resource")
if any(not m.startswith("anim/") for m in moved):
    sys.exit("a pinned id moved")

# 5 ---------------------------------------------------------------------------------------------------------
os.makedirs(f"{T}/test-classes/com/android/tools", exist_ok=True)
open(f"{T}/test-classes/com/android/tools/test_config.properties", "w").write(
    f"android_merged_manifest={MANIFEST}\nandroid_resource_apk={T}/resources.ap_\nandroid_custom_package={PKG}\n")
