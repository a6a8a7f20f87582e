// Compiles src/main/res with the AARs' res/ through Debian's aapt (v1) and writes R:
//  - the full R (final ids) for the manifest package and ${android.extraPackages};
//  - for each AAR package, an R with only the symbols of that AAR's R.txt (non-final, as AGP writes it).
// aapt v1 can't read some AAPT2-only syntax in the AARs; the copies of their res/ are rewritten for it.
// Ids that the code holds as numbers are pinned in src/main/res/values/public.xml; aapt v1 numbers the types as
// it meets them and stops unless the first is attr, so every type gets a pinned id (step 3).
def base = project.basedir
def target = new File(project.build.directory)
def aaptBin = System.getenv('AAPT') ?: 'aapt'
def frameworkRes = new File(System.getenv('ANDROID_FRAMEWORK_RES') ?: '/usr/share/android-framework-res/framework-res.apk')
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def ownRes = new File(base, 'src/main/res')
def tsv = new File(target, 'aar/aars.tsv')
def outDir = new File(target, 'aapt')
def rDir = new File(target, 'generated-sources/r')
def stamp = new File(outDir, '.stamp')
project.addCompileSourceRoot(rDir.absolutePath)

if (!frameworkRes.exists()) {
    throw new IllegalStateException("${frameworkRes} is missing: run build-tools/ci-prereqs.sh (apt-get install aapt android-framework-res)")
}
def newest = ([manifest, tsv, new File(base, 'build-tools/aapt.groovy')] + (ownRes.exists() ? ownRes.listFiles().toList().collectMany { d -> d.isDirectory() ? (d.listFiles().toList() + [d]) : [d] } : []))
        .collect { it.lastModified() }.max()
if (stamp.exists() && stamp.lastModified() >= newest && rDir.exists()) {
    log.info('aapt: resources unchanged')
    return
}
outDir.deleteDir()
rDir.deleteDir()
outDir.mkdirs()
rDir.mkdirs()

def aars = tsv.readLines().findAll { it }.collect { it.split('\t', -1) }
        .collect { [ga: it[0], pkg: it[1], dir: new File(it[2])] }

// 1. copy each AAR's res/, leaving out folders qualified -v30 and up (framework-res is API 29)
def resDirs = []
def apiOf = { String name -> def m = name =~ /-v(\d+)$/; m.find() ? m.group(1).toInteger() : 0 }
def macros = [:]
aars.eachWithIndex { a, i ->
    def res = new File(a.dir, 'res')
    if (!res.exists()) return
    def copy = new File(outDir, String.format('res/%03d-%s', i + 1, a.ga.replace(':', '_')))
    res.eachDir { d ->
        if (apiOf(d.name) >= 30) return
        def to = new File(copy, d.name)
        to.mkdirs()
        d.eachFile { f -> new File(to, f.name).bytes = f.bytes }
    }
    resDirs << copy
}
// 2. textual rewrites for aapt v1
def xmlFiles = resDirs.collectMany { r -> def l = []; r.eachFileRecurse { if (it.name.endsWith('.xml')) l << it }; l }
xmlFiles.each { f ->
    def t = f.getText('UTF-8')
    t.findAll(/(?s)<macro name="([^"]+)">(.*?)<\/macro>/) { all, n, body -> macros[n] = body.trim() }
}
xmlFiles.each { f ->
    def t = f.getText('UTF-8')
    def o = t
    t = t.replaceAll(/(?s)\s*<macro name="[^"]+">.*?<\/macro>/, '')
    macros.each { n, body -> t = t.replace("@macro/${n}", body) }
    t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
    t = t.replaceAll(/<dimen name="([^"]+)">(-?[\d.]+%)<\/dimen>/, '<item name="$1" type="dimen">$2</item>')
    t = t.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    t = t.replaceAll(/\s+android:lStar="[^"]*"/, '')
    t = t.replaceAll(/<attr format="[^"]*" name="(android:[^"]+)"\s*\/>/, '<attr name="$1"/>')
    t = t.replaceAll(/<attr name="(android:[^"]+)" format="[^"]*"\s*\/>/, '<attr name="$1"/>')
    // the same attr twice in one declare-styleable: keep the first
    t = t.replaceAll(/(?s)(<declare-styleable[^>]*>)(.*?)(<\/declare-styleable>)/) { all, open, body, close ->
        def seen = new HashSet()
        open + body.replaceAll(/<attr\s+name="([^"]+)"[^>]*?\/>|<attr\s+name="([^"]+)"[^>]*?>.*?<\/attr>/) { m ->
            def n = m[1] ?: m[2]
            seen.add(n) ? m[0] : ''
        } + close
    }
    if (!f.parentFile.name.startsWith('values')) {
        // an @id used before its @+id in the same layout
        def declared = new HashSet()
        t = t.replaceAll(/@(\+?)id\/([A-Za-z0-9_]+)/) { m, plus, n ->
            if (plus) { declared << n; return m }
            if (declared.contains(n)) return m
            declared << n
            "@+id/${n}"
        }
    }
    if (t != o) f.write(t, 'UTF-8')
}

// 3. aapt: the full R for the project's packages. public.xml pins attr to type 4 (AttrResourceIds) and a few
//    other types; aapt v1 gives the unpinned types the lowest free type ids, and type 1 must be empty or attr.
//    So a first pass without public.xml lists the types, and each type that public.xml leaves free is pinned
//    (public_types.xml, one resource of it at entry 0) to a free type id above 1.
def ownCopy = new File(outDir, 'res/000-own')
def publics = []
if (ownRes.exists()) ownRes.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def to = new File(ownCopy, ownRes.toPath().relativize(f.toPath()).toString())
    if (f.name == 'public.xml') { publics << [f, to]; return }
    to.parentFile.mkdirs()
    to.bytes = f.bytes
}
def extra = project.properties['android.extraPackages']
def aapt = { File javaOut, File txtOut, boolean full ->
    def cmd = [aaptBin, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', manifest.absolutePath, '-I', frameworkRes.absolutePath]
    if (ownRes.exists()) cmd += ['-S', ownCopy.absolutePath]
    resDirs.each { cmd += ['-S', it.absolutePath] }
    cmd += ['-J', javaOut.absolutePath, '--output-text-symbols', txtOut.absolutePath]
    if (full) {
        cmd += ['-F', new File(outDir, 'resources.ap_').absolutePath]
        if (extra) cmd += ['--extra-packages', extra]
    }
    def proc = cmd.execute()
    def err = new StringBuffer()
    proc.consumeProcessOutput(new StringBuffer(), err)
    if (proc.waitFor() != 0) {
        throw new IllegalStateException("aapt failed:\n${err.toString().replace(ownCopy.absolutePath, ownRes.absolutePath)}")
    }
}
def firstPass = new File(outDir, 'types')
firstPass.mkdirs()
aapt(firstPass, firstPass, false)
def pinned = [:]
publics.each { f, to ->
    to.parentFile.mkdirs()
    to.bytes = f.bytes
    (f.text =~ /<public\s+type="([^"]+)"[^>]*id="0x7f([0-9a-fA-F]{2})/).each { all, type, id -> pinned[type] = Integer.parseInt(id, 16) }
}
def firstOfType = [:]
new File(firstPass, 'R.txt').eachLine { l ->
    def p = l.split(' ')
    if (p.length == 4 && p[0] == 'int' && p[1] != 'styleable' && !pinned.containsKey(p[1]) && !(p[1] == 'style' && p[2].contains('_'))) {
        firstOfType.putIfAbsent(p[1], p[2])
    }
}
def freeId = 2
def pins = firstOfType.collect { type, name ->
    while (pinned.containsValue(freeId)) freeId++
    pinned[type] = freeId
    String.format('    <public type="%s" name="%s" id="0x7f%02x0000" />', type, name, freeId)
}
if (pins) {
    def f = new File(ownCopy, 'values/public_types.xml')
    f.parentFile.mkdirs()
    f.text = "<resources>\n${pins.join('\n')}\n</resources>\n"
}
aapt(rDir, outDir, true)
firstPass.deleteDir()

// 4. an R per AAR package with that AAR's symbols and aapt's ids
def ids = [:]
new File(outDir, 'R.txt').eachLine { l ->
    def p = l.split(' ', 4)
    if (p.length == 4) ids["${p[1]} ${p[2]}"] = [p[0], p[3]]
}
def manifestPackage = { def m = manifest.text =~ /package\s*=\s*"([^"]+)"/; m.find() ? m.group(1) : '' }()
def projectPackages = [manifestPackage] + (extra ? extra.split(':').toList() : [])
def byPackage = [:]
aars.each { a ->
    def rtxt = new File(a.dir, 'R.txt')
    if (!a.pkg || projectPackages.contains(a.pkg) || !rtxt.exists()) return
    byPackage.get(a.pkg, new LinkedHashSet()).addAll(rtxt.readLines().findAll { it })
}
def missing = 0
byPackage.each { pkg, lines ->
    def types = new TreeMap()
    lines.each { l ->
        def p = l.split(' ', 4)
        if (p.length < 3) return
        def known = ids["${p[1]} ${p[2]}"]
        def value
        if (known) value = known[1]
        else { missing++; value = p[0] == 'int[]' ? '{ }' : '0' }
        def jtype = known ? known[0] : p[0]
        types.get(p[1], new TreeMap())[p[2]] = [jtype, value]
    }
    def sb = new StringBuilder("package ${pkg};\n\npublic final class R {\n")
    types.each { type, entries ->
        sb << "  public static final class ${type} {\n"
        entries.each { n, v -> sb << "    public static ${v[0]} ${n} = ${v[0] == 'int[]' ? 'new int[]' + v[1] : v[1]};\n" }
        sb << "  }\n"
    }
    sb << "}\n"
    def f = new File(rDir, pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs()
    f.text = sb.toString()
}
if (missing) log.warn("aapt: ${missing} AAR symbols have no resource; they are 0 or empty")
new File(outDir, 'AndroidManifest.xml').bytes = manifest.bytes
stamp.text = new Date().toString()
stamp.setLastModified(System.currentTimeMillis())
