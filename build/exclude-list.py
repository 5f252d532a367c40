#!/usr/bin/env python3
"""Finds the files that don't compile yet and writes pom.xml's exclude list, grouped by issue.

    python3 build/exclude-list.py [--check]

Compiles src/main/java and stubs/java with javac against the build's class path, drops every file
with an error, and compiles again until what is left compiles; then writes that list between the
EXCLUDES markers of pom.xml, each file under the issue whose part it belongs to (PARTS below).
--check only prints the list. Files listed in KEEP_OUT stay out whatever happens (copies that are
not built), with the reason the README gives.
"""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
BUILD = "/tmp/exclude-list-build"
JAVA = "src/main/java/"

# first match wins: path prefix under src/main/java -> issue
PARTS = [
    ("com/qualatra/gwead/base/service/tools/VehicleRemoteMgr", 7),
    ("com/qualatra/gwead/base/app/", 2),
    ("com/qualatra/gwead/base/http/", 4),
    ("com/qualatra/gwead/base/", 3),
    ("com/qualatra/gwead/common/widget/ProgressWebView", 6),
    ("com/qualatra/gwead/common/", 3),
    ("com/qualatra/gwead/tools/", 3),
    ("com/qualatra/util/", 3),
    ("com/qualatra/log/", 3),
    ("com/qualatra/tracking/", 3),
    ("com/qualatra/gwead/business/test/", 3),
    ("com/qualatra/nihttpsdk/", 4),
    ("com/qualatra/nitcpsdk/", 4),
    ("httpd/", 4),
    ("com/qualatra/gwead/business/tourist/", 4),
    ("com/qualatra/gwead/net/tcp/", 4),
    ("com/qualatra/gwead/net/callback/", 4),
    ("com/qualatra/gwead/net/httpconnection/", 4),
    ("com/qualatra/gwead/net/model/retrofiturlconn/", 4),
    ("com/qualatra/gwead/business/login/", 5),
    ("com/qualatra/gwead/business/conflict/", 5),
    ("com/qualatra/gwead/net/model/user/login/", 5),
    ("com/qualatra/gwead/net/model/user/code/", 5),
    ("com/qualatra/gwead/net/model/user/accountgetsmscode/", 5),
    ("com/qualatra/gwead/net/model/user/accountverifysmscode/", 5),
    ("com/qualatra/gwead/net/model/user/accountsetpwd/", 5),
    ("com/qualatra/gwead/net/model/user/verifypwd/", 5),
    ("com/qualatra/gwead/net/model/getlogin/", 5),
    ("com/qualatra/gwead/net/model/conflict/", 5),
    ("com/qualatra/gwead/net/beans/user/login/", 5),
    ("com/qualatra/gwead/net/beans/user/code/", 5),
    ("com/qualatra/gwead/net/listener/user/login/", 5),
    ("com/qualatra/gwead/business/main/", 6),
    ("com/qualatra/gwead/business/wey/telecontrol/", 7),
    ("com/qualatra/gwead/business/wey/diagnose/", 12),
    ("com/qualatra/gwead/business/wey/", 6),
    ("com/qualatra/gwead/business/condition/", 6),
    ("com/qualatra/gwead/business/find/", 6),
    ("com/qualatra/gwead/business/shop/", 6),
    ("com/qualatra/gwead/business/message/", 6),
    ("com/qualatra/gwead/business/serve/X5WebView", 6),
    ("com/qualatra/gwead/business/serve/WebServerActivity", 6),
    ("com/qualatra/gwead/net/model/message/", 6),
    ("com/qualatra/gwead/net/model/find/", 6),
    ("com/qualatra/gwead/net/model/evaluate/", 6),
    ("com/qualatra/gwead/net/model/generalize/", 6),
    ("com/qualatra/gwead/net/beans/message/", 6),
    ("com/qualatra/gwead/net/beans/find/", 6),
    ("com/qualatra/gwead/net/listener/message/", 6),
    ("com/qualatra/gwead/business/telecontrol/", 7),
    ("com/qualatra/gwead/net/model/vehicle/control/", 7),
    ("com/qualatra/gwead/net/model/vehicle/charging/", 7),
    ("com/qualatra/gwead/net/model/tbox/", 7),
    ("com/qualatra/gwead/net/model/ecall/", 7),
    ("com/qualatra/gwead/net/beans/vehicle/control/", 7),
    ("com/qualatra/gwead/net/beans/vehicle/charging/", 7),
    ("com/qualatra/gwead/net/beans/tbox/", 7),
    ("com/qualatra/gwead/net/listener/vehicle/control/", 7),
    ("com/qualatra/gwead/net/listener/vehicle/charging/", 7),
    ("com/qualatra/gwead/net/listener/tbox/", 7),
    ("com/qualatra/gwead/business/vehicle/", 8),
    ("com/qualatra/gwead/business/settings/", 8),
    ("com/qualatra/gwead/net/model/vehicle/diagnose/", 12),
    ("com/qualatra/gwead/net/model/vehicle/", 8),
    ("com/qualatra/gwead/net/model/user/", 8),
    ("com/qualatra/gwead/net/beans/vehicle/", 8),
    ("com/qualatra/gwead/net/beans/user/", 8),
    ("com/qualatra/gwead/net/listener/vehicle/", 8),
    ("com/qualatra/gwead/net/listener/user/", 8),
    ("com/qualatra/gwead/business/serve/map/", 9),
    ("com/qualatra/gwead/business/serve/elecfence/", 9),
    ("com/qualatra/nimapsdk/", 9),
    ("com/ellaza/map/", 9),
    ("com/ellaza/mapdal/", 9),
    ("com/ellaza/navi/", 9),
    ("com/ellaza/poiquery/", 9),
    ("com/ellaza/android/location/", 9),
    ("com/qualatra/gwead/net/model/map/", 9),
    ("com/qualatra/gwead/net/model/elecfence/", 9),
    ("com/qualatra/gwead/net/beans/map/", 9),
    ("com/qualatra/gwead/net/beans/elecfence/", 9),
    ("com/qualatra/gwead/net/listener/map/", 9),
    ("com/qualatra/gwead/net/listener/elecfence/", 9),
    ("com/qualatra/gwead/business/serve/mapupdate/", 11),
    ("com/ellaza/", 11),
    ("com/priratia/", 11),
    ("com/qualatra/storage/", 11),
    ("com/qualatra/gwead/business/serve/", 10),
    ("com/qualatra/datepicker/", 10),
    ("com/qualatra/gwead/net/model/wuyouaide/", 10),
    ("com/qualatra/gwead/net/model/maintain/", 10),
    ("com/qualatra/gwead/net/model/fittings/", 10),
    ("com/qualatra/gwead/net/beans/wuyouaide/", 10),
    ("com/qualatra/gwead/net/beans/maintain/", 10),
    ("com/qualatra/gwead/net/beans/fittings/", 10),
    ("com/qualatra/gwead/net/listener/wuyouaide/", 10),
    ("com/qualatra/gwead/business/diagnose/", 12),
    ("com/qualatra/gwead/business/grade/", 12),
    ("com/qualatra/gwead/business/goodplayer/", 12),
    ("com/qualatra/gwead/net/model/diagnose/", 12),
    ("com/qualatra/gwead/net/model/grade/", 12),
    ("com/qualatra/gwead/net/model/goodplayer/", 12),
    ("com/qualatra/gwead/net/beans/diagnose/", 12),
    ("com/qualatra/gwead/net/beans/grade/", 12),
    ("com/qualatra/gwead/net/beans/goodplayer/", 12),
    ("com/qualatra/gwead/net/", 4),
]
TITLES = {2: "the start", 3: "shared core", 4: "network", 5: "login", 6: "main screen, find, shop, messages",
          7: "remote control", 8: "cars, sharing, settings", 9: "map, places, geo-fences",
          10: "car services", 11: "map data update, head unit", 12: "diagnosis, grades, good player"}
# copies that are not built, whatever compiles: path -> why (the README names them too)
KEEP_OUT = {}


def part(path):
    for prefix, issue in PARTS:
        if path.startswith(prefix):
            return issue
    return 2


def sources():
    files = []
    for base in (JAVA, "stubs/java/"):
        for d, _, names in os.walk(os.path.join(ROOT, base)):
            files += [os.path.join(d, n) for n in names if n.endswith(".java")]
    gen = os.path.join(BUILD, "generated-sources", "r")
    for d, _, names in os.walk(gen):
        files += [os.path.join(d, n) for n in names if n.endswith(".java")]
    return files


def main():
    os.chdir(ROOT)
    subprocess.run(["mvn", "-q", "-o", "generate-sources", "-Dbuild.dir=" + BUILD], check=True)
    subprocess.run(["mvn", "-q", "-o", "dependency:build-classpath", "-Dmdep.includeScope=compile",
                    "-Dmdep.outputFile=" + BUILD + "/cp.txt", "-Dbuild.dir=" + BUILD], check=True)
    cp = [p for p in open(BUILD + "/cp.txt").read().strip().split(":") if not p.endswith(".aar")]
    cp.append(BUILD + "/classes")
    everything = sources()
    excluded = {os.path.join(ROOT, JAVA, p) for p in KEEP_OUT}
    while True:
        todo = [f for f in everything if f not in excluded]
        with open(BUILD + "/files.txt", "w") as out:
            out.write("\n".join(todo))
        run = subprocess.run(["javac", "-nowarn", "-Xmaxerrs", "100000", "-encoding", "UTF-8", "--release", "17",
                              "-implicit:none", "-proc:none", "-d", BUILD + "/fp-classes", "-cp", ":".join(cp),
                              "@" + BUILD + "/files.txt"], capture_output=True, text=True)
        bad = set(re.findall(r"^(/\S+\.java):\d+: error", run.stderr, re.M))
        if not bad:
            break
        stray = [f for f in bad if not f.startswith(os.path.join(ROOT, JAVA))]
        if stray:
            sys.exit("errors outside src/main/java, mend them first:\n" + "\n".join(sorted(stray)))
        excluded |= bad
        print(f"{len(bad)} more files out, {len(excluded)} in all", file=sys.stderr)
    rel = sorted(os.path.relpath(f, os.path.join(ROOT, JAVA)) for f in excluded)
    lines = []
    for issue in sorted(TITLES):
        mine = [p for p in rel if part(p) == issue]
        if mine:
            lines.append(f"                        <!-- issue {issue}: {TITLES[issue]} -->")
            lines += [f"                        <exclude>{p}</exclude>" for p in mine]
    if "--check" in sys.argv:
        print("\n".join(lines))
        return
    pom = open("pom.xml").read()
    start = pom.index("<!-- EXCLUDES")
    start = pom.index("\n", start) + 1
    end = pom.index("                    </excludes>", start)
    pom = pom[:start] + "".join(l + "\n" for l in lines) + pom[end:]
    open("pom.xml", "w").write(pom)
    print(f"{len(rel)} files excluded", file=sys.stderr)


if __name__ == "__main__":
    main()
