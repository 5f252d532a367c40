#!/usr/bin/env python3
"""Finds the files that don't compile yet and writes pom.xml's exclude lists, grouped by part of the app.

    python3 build/exclude-list.py [--check]

Compiles src/main/java and stubs/java with javac against the build's class path, drops every file
with an error, and compiles again until what is left compiles; then does the same for the tests
(src/test/java and stubs/server) against what was left. It writes the two lists between the
EXCLUDES and TEST-EXCLUDES markers of pom.xml, each file under the part of the app it belongs to
(PARTS below). --check only prints the lists. Files listed in KEEP_OUT stay out whatever happens (copies that are
not built), with the reason the README gives.
"""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
BUILD = "/tmp/exclude-list-build"
JAVA = "src/main/java/"
TEST = "src/test/java/"

# first match wins: path prefix under src/main/java -> part (a key of TITLES)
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
KEEP_OUT = {
    "com/qualatra/gwead/business/settings/view/ChangeLoginPwdActivity.java": "older copy; the program reaches business/settings/view/user (and vehicle/vehicleinfo/view for SettingVehicleNumActivity)",
    "com/qualatra/gwead/business/settings/view/ChangePhoneNumActivity.java": "older copy; the program reaches business/settings/view/user (and vehicle/vehicleinfo/view for SettingVehicleNumActivity)",
    "com/qualatra/gwead/business/settings/view/ChangePhoneNumSubmitActivity.java": "older copy; the program reaches business/settings/view/user (and vehicle/vehicleinfo/view for SettingVehicleNumActivity)",
    "com/qualatra/gwead/business/settings/view/ChangePhoneNumSureActivity.java": "older copy; the program reaches business/settings/view/user (and vehicle/vehicleinfo/view for SettingVehicleNumActivity)",
    "com/qualatra/gwead/business/settings/view/CurrentUserActivity.java": "older copy; the program reaches business/settings/view/user (and vehicle/vehicleinfo/view for SettingVehicleNumActivity)",
    "com/qualatra/gwead/business/settings/view/SettingVehicleNumActivity.java": "older copy; the program reaches business/settings/view/user (and vehicle/vehicleinfo/view for SettingVehicleNumActivity)",
    "com/qualatra/gwead/business/telecontrol/general/view/ControlGeneralFragment.java": "older copy; the program reaches business/wey/telecontrol",
    "com/qualatra/gwead/business/telecontrol/general/presenter/CommonCommandPresenter.java": "older copy; the program reaches business/wey/telecontrol",
    "com/qualatra/gwead/business/telecontrol/air/view/ControlAirFragment.java": "older copy; the program reaches business/wey/telecontrol",
    "com/qualatra/gwead/business/telecontrol/history/TelecontrolHistoryActivity.java": "older copy; the program reaches business/wey/telecontrol",
    "com/qualatra/gwead/business/telecontrol/history/TelecontrolHistoryAdapter.java": "older copy; the program reaches business/wey/telecontrol",
    "com/qualatra/gwead/business/telecontrol/battery/view/BatterySettingActivity.java": "older copy; the program reaches business/wey/telecontrol",
    "com/qualatra/gwead/business/telecontrol/battery/presenter/BatterySettingPresenter.java": "older copy; the program reaches business/wey/telecontrol",
    "com/qualatra/gwead/business/telecontrol/battery/presenter/ControlBatteryPresenter.java": "older copy; the program reaches business/wey/telecontrol",
    "com/qualatra/gwead/business/telecontrol/battery/listener/BatterySettingImp.java": "older copy; the program reaches business/wey/telecontrol",
    "com/qualatra/gwead/business/telecontrol/battery/listener/BatterySettingListener.java": "older copy; the program reaches business/wey/telecontrol",
    "com/qualatra/gwead/business/telecontrol/battery/listener/ControlBatteryListener.java": "older copy; the program reaches business/wey/telecontrol",
    "com/qualatra/gwead/business/serve/mapupdate/widget/MapUpdateUtils.java": "older copy; the program reaches business/serve/mapupdate/utils/MapUpdateUtils",
    "com/ellaza/android/mapbarmap/util/AndroidMACTask.java": "copy; the fuller com.ellaza.android.sdk.identify is built",
    "com/ellaza/android/mapbarmap/util/AndroidUtil.java": "copy; the fuller com.ellaza.android.sdk.identify is built",
    "com/qualatra/gwead/business/serve/orderarrival/view/BesPeakTimeAdapter.java": "copy; the screens use the one in orderarrival/widget",
    "com/qualatra/gwead/business/serve/orderarrival/view/ServerStationAdapter.java": "copy; the screens use the one in orderarrival/widget",
    "com/qualatra/gwead/business/serve/orderarrival/view/BesPeakRecordListAdapter.java": "copy; the screens use the one in orderarrival/widget",
    "com/qualatra/gwead/business/serve/orderarrival/view/ServerStationCityAdapter.java": "copy; the screens use the one in orderarrival/widget",
    "com/qualatra/gwead/business/serve/maintenanceguide/view/MaintenanceGuideActivity.java": "older version of the maintenance guide, which nothing opens; the serve tab opens NewMaintenanceGuideActivity",
    "com/qualatra/gwead/business/serve/maintenanceguide/presenter/MaintenanceGuidePresenter.java": "presenter of that older guide (MaintenanceGuideActivity)",
    "com/qualatra/gwead/business/condition/view/WeyFragment.java": "older copy; the program reaches business/wey (WeyFragment, wey/condition)",
    "com/qualatra/gwead/business/condition/view/Wey_FirstLayout.java": "older copy; the program reaches business/wey (WeyFragment, wey/condition)",
    "com/qualatra/gwead/business/condition/presenter/WeyPresenter.java": "older copy; the program reaches business/wey (WeyFragment, wey/condition)",
    "com/qualatra/gwead/business/serve/elecfence/view/ElecfenceListAdapter.java": "copy; the screens use the one in elecfence/widget",
    "com/qualatra/gwead/business/serve/elecfence/view/ElecFenceAlarmListAdapter.java": "copy; the screens use the one in elecfence/widget",
    "com/qualatra/gwead/business/diagnose/DiagnoseActivity.java": "older copy; the car tab reaches business/wey/diagnose",
    "com/qualatra/gwead/business/diagnose/DiagnoseDetailActivity.java": "older copy; the car tab reaches business/wey/diagnose",
    "com/qualatra/gwead/business/diagnose/DiagnoseRecordActivity.java": "older copy; the car tab reaches business/wey/diagnose",
    "com/qualatra/gwead/business/diagnose/data/DiagnoseDataStorage.java": "older copy; the car tab reaches business/wey/diagnose",
    "com/qualatra/gwead/business/diagnose/data/DiagnoseDetailData.java": "older copy; the car tab reaches business/wey/diagnose",
    "com/qualatra/gwead/business/diagnose/widget/DiagnoseAnimAdapter.java": "older copy; the car tab reaches business/wey/diagnose",
    "com/qualatra/gwead/business/diagnose/widget/DiagnoseDetailAdapter.java": "older copy; the car tab reaches business/wey/diagnose",
    "com/qualatra/gwead/business/diagnose/widget/CustomDiagnoseView.java": "older copy; the car tab reaches business/wey/diagnose",
    "com/qualatra/gwead/net/model/vehicle/diagnose/SendDiagnoseModel.java": "only the older business/diagnose/DiagnoseActivity uses it",
    "com/qualatra/gwead/business/goodplayer/GoodPlayerWebView/NewTestWeb.java": "a test page that nothing opens, on a fixed address",
}


def part(path):
    for prefix, key in PARTS:
        if path.startswith(prefix):
            return key
    return 2


def sources(bases=(JAVA, "stubs/java/"), generated=True):
    files = []
    for base in bases:
        for d, _, names in os.walk(os.path.join(ROOT, base)):
            files += [os.path.join(d, n) for n in names if n.endswith(".java")]
    gen = os.path.join(BUILD, "generated-sources", "r")
    for d, _, names in os.walk(gen if generated else os.devnull):
        files += [os.path.join(d, n) for n in names if n.endswith(".java")]
    return files


def fixpoint(everything, excluded, cp, out, allowed):
    """Compiles everything less excluded until it compiles; returns the files that had to go."""
    excluded = set(excluded)
    while True:
        subprocess.run(["rm", "-rf", out])
        todo = [f for f in everything if f not in excluded]
        with open(BUILD + "/files.txt", "w") as listing:
            listing.write("\n".join(todo))
        run = subprocess.run(["javac", "-nowarn", "-Xmaxerrs", "100000", "-encoding", "UTF-8", "--release", "17",
                              "-implicit:none", "-proc:none", "-d", out, "-cp", ":".join(cp),
                              "@" + BUILD + "/files.txt"], capture_output=True, text=True)
        bad = set(re.findall(r"^(/\S+\.java):\d+: error", run.stderr, re.M))
        if not bad:
            return excluded
        stray = [f for f in bad if not f.startswith(allowed)]
        if stray:
            sys.exit("errors in files that can't be excluded, mend them first:\n" + "\n".join(sorted(stray)))
        excluded |= bad
        print(f"{len(bad)} more files out, {len(excluded)} in all", file=sys.stderr)


def grouped(rel, indent):
    lines = []
    for key in sorted(TITLES):
        mine = [p for p in rel if part(p) == key]
        if mine:
            lines.append(f"{indent}<!-- {TITLES[key]} -->")
            lines += [f"{indent}<exclude>{p}</exclude>" for p in mine]
    return lines


def write(pom, marker, end_tag, lines):
    start = pom.index(marker)
    start = pom.index("\n", start) + 1
    end = pom.index(end_tag, start)
    return pom[:start] + "".join(l + "\n" for l in lines) + pom[end:]


def main():
    os.chdir(ROOT)
    subprocess.run(["mvn", "-q", "-o", "generate-sources", "-Dbuild.dir=" + BUILD], check=True)
    subprocess.run(["mvn", "-q", "-o", "dependency:build-classpath", "-Dmdep.includeScope=test",
                    "-Dmdep.outputFile=" + BUILD + "/cp.txt", "-Dbuild.dir=" + BUILD], check=True)
    cp = [p for p in open(BUILD + "/cp.txt").read().strip().split(":") if not p.endswith(".aar")]
    main_java = os.path.join(ROOT, JAVA)
    excluded = fixpoint(sources(), {main_java + p for p in KEEP_OUT}, cp + [BUILD + "/classes"],
                        BUILD + "/fp-classes", main_java)
    test_java = os.path.join(ROOT, TEST)
    test_excluded = fixpoint(sources((TEST, "stubs/server/"), False), set(),
                             cp + [BUILD + "/classes", BUILD + "/aar-test-classes", BUILD + "/fp-classes"],
                             BUILD + "/fp-test-classes", test_java)
    lines = grouped(sorted(os.path.relpath(f, main_java) for f in excluded), " " * 24)
    test_lines = grouped(sorted(os.path.relpath(f, test_java) for f in test_excluded), " " * 24)
    if "--check" in sys.argv:
        print("\n".join(lines + ["tests:"] + test_lines))
        return
    pom = open("pom.xml").read()
    pom = write(pom, "<!-- EXCLUDES", "                    </excludes>", lines)
    pom = write(pom, "<!-- TEST-EXCLUDES", "                    </testExcludes>", test_lines)
    open("pom.xml", "w").write(pom)
    print(f"{len(excluded)} files and {len(test_excluded)} tests excluded", file=sys.stderr)


if __name__ == "__main__":
    main()
