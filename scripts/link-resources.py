#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied to target/aar-files: their classes into target/classes, their
manifest and res/ into target/aars. Then links src/main/res with the res/ of each unpacked AAR under target/aars through Debian's aapt:
writes R.java (for dk.dorvevo.app, each AAR's package and the R packages the sources import),
the resource package and the test_config.properties that Robolectric's binary resource mode reads.
aapt v1 needs a few mechanical rewrites of the AARs' resources, made on a copy under target/."""
import io, os, re, shutil, subprocess, sys, zipfile

root = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
target = os.path.join(root, "target")
aars, rewritten, gen = (os.path.join(target, d) for d in ("aars", "aar-res", "generated-sources/r"))
manifest = os.path.join(root, "src/main/AndroidManifest.xml")
apk = os.path.join(target, "resources.ap_")
extra = ["app", "app.res", "res", "resources"]

def unpack_aars():
    classes = os.path.join(target, "classes")
    for file in sorted(os.listdir(os.path.join(target, "aar-files"))):
        out = os.path.join(aars, file[:-len(".aar")])
        if os.path.isdir(out):
            continue
        with zipfile.ZipFile(os.path.join(target, "aar-files", file)) as aar:
            for entry in aar.namelist():
                if entry == "AndroidManifest.xml" or entry.startswith("res/") or entry.startswith("assets/"):
                    aar.extract(entry, out)
                elif entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    with zipfile.ZipFile(io.BytesIO(aar.read(entry))) as jar:
                        jar.extractall(classes, [n for n in jar.namelist() if not n.startswith("META-INF/") or n.endswith(".kotlin_module")])
        os.makedirs(out, exist_ok=True)

def rewrite_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    def styleable(m):
        seen = set()
        def attr(a):
            name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
            if name in seen and a.group(0).endswith("/>"):
                return ""
            seen.add(name)
            return re.sub(r'\s+format="[^"]*"', "", a.group(0)) if name.startswith("android:") else a.group(0)
        return re.sub(r"<attr\b[^>]*>", attr, m.group(0))
    return re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, text, flags=re.S)

unpack_aars()
res_dirs = []
if os.path.isdir(rewritten):
    shutil.rmtree(rewritten)
for name in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
    src = os.path.join(aars, name, "res")
    with open(os.path.join(aars, name, "AndroidManifest.xml")) as f:
        package = re.search(r'package="([^"]+)"', f.read()).group(1)
    if package not in extra:
        extra.append(package)
    if not os.path.isdir(src) or not os.listdir(src):
        continue
    dst = os.path.join(rewritten, name)
    for folder, _, files in os.walk(src):
        out_dir = os.path.join(dst, os.path.relpath(folder, src))
        os.makedirs(out_dir, exist_ok=True)
        for file in files:
            path = os.path.join(folder, file)
            if not file.endswith(".xml"):
                shutil.copy(path, out_dir)
                continue
            with open(path, encoding="utf-8") as f:
                text = f.read()
            kind = os.path.basename(folder).split("-")[0]
            text = rewrite_values(text) if kind == "values" else text.replace('"@id/', '"@+id/')
            with open(os.path.join(out_dir, file), "w", encoding="utf-8") as f:
                f.write(text)
    res_dirs.append(dst)

os.makedirs(gen, exist_ok=True)
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id", "-M", manifest,
           "-S", os.path.join(root, "src/main/res")]
for d in res_dirs:
    command += ["-S", d]
# The app's assets and the AARs' (libphonenumber's metadata) go in as one folder.
assets = os.path.join(target, "assets")
shutil.rmtree(assets, ignore_errors=True)
for d in [os.path.join(root, "src/main")] + [os.path.join(aars, n) for n in sorted(os.listdir(aars))]:
    if os.path.isdir(os.path.join(d, "assets")):
        shutil.copytree(os.path.join(d, "assets"), assets, dirs_exist_ok=True)
if os.path.isdir(assets):
    command += ["-A", assets]
command += ["-I", "/usr/share/android-framework-res/framework-res.apk", "-J", gen,
            "--extra-packages", ":".join(extra), "-F", apk]
subprocess.run(command, check=True)

config = os.path.join(target, "test-classes/com/android/tools/test_config.properties")
os.makedirs(os.path.dirname(config), exist_ok=True)
with open(config, "w") as f:
    f.write(f"android_merged_manifest={manifest}\nandroid_resource_apk={apk}\n"
            f"android_custom_package=dk.dorvevo.app\n")
