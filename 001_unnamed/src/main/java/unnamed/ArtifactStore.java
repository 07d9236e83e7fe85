/*
 * Keeps a store of release executables under one root directory, keyed by protocol major number
 * and release hash. A caller uploads to a staging file named by stagingPath; fetchArtifact then
 * checks that upload's size and digest and either reuses a release that is already valid
 * (lookupArtifact) or publishes the upload (publishRelease), with both steps running their tasks
 * under the process file lock. A release counts as valid only when its metadata file records the
 * executable's current size, nanosecond modification time, hash and this store's major/minor
 * numbers (checkEntry). createArtifact then records the release in the manifest files and points a
 * coordinator symlink and descriptor at it. Files are written to a uniquely named temp sibling,
 * synced, moved into place atomically and made read-only.
 */
package unnamed;

import android.os.Build;
import android.system.Os;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class ArtifactStore {
    /**
     * Shared by every store and handed to the DigestOperation built in the constructor.
     */
    public static final PathResolver RESOLVER = new PathResolver();
    /**
     * Set to 1 here and written into every metadata file and coordinator descriptor; checkEntry
     * rejects metadata whose major or minor differ, so changing either value makes every existing
     * release's metadata invalid.
     */
    public final int major;
    public final int minor;
    /**
     * Invoked with a file path; its result is compared with a release hash through Checks2.equal
     * and cast to String in lookupArtifact.
     */
    public final Invocable digest;
    /**
     * Absolute and normalized so that the startsWith and equals checks in deleteStagingDir and
     * parseReleaseNumber compare paths in the same form.
     */
    public final Path root;
    /**
     * Serializes the lookup, load and publish tasks through withFileLock; its lock file lives
     * inside root.
     */
    public final ProcessFileLock lock;
    /**
     * pruneStale and commitStaging are called on it around the manifest file writes in
     * writeManifest.
     */
    public final RuntimeRegistry manifests;

    public ArtifactStore(Path root) {
        PathResolver resolver = ArtifactStore.RESOLVER;
        Class<PathResolver> owner = PathResolver.class;
        String name = Messages.unmask(Text.decode(""), Text.decode(""));
        String signature = Messages.unmask(Text.decode(""), Text.decode(""));
        DigestOperation operation = new DigestOperation(1, resolver, owner, name, signature, 0, 3);
        Messages.unmask(Checks.reencode("", Text.decode(""), ""), Text.decode(""));
        major = 1;
        minor = 1;
        digest = operation;
        // Normalized before the lock path and the registry are derived from it, so both sit under
        // the same canonical root.
        this.root = root.toAbsolutePath().normalize();
        Object cacheDefault = ProcessFileLock.locksByPath;
        Path lockPath = this.root.resolve(Messages.unmask(Text.decode(""), Text.decode("")));
        Checks2.requireValue(lockPath, Messages.unmask(Text.decode(""), Text.decode("")));
        lock = new ProcessFileLock(lockPath);
        Diagnostics.record("", "");
        manifests = new RuntimeRegistry(this.root, 4);
    }

    public final Path stagingPath(String publicationId, String releaseHash) {
        Checks.setDecodedField("", Checks.concatParts("", Text.decode(""), publicationId, ""), releaseHash);
        // Both ids must match their NameRules patterns before they are formatted into the path, so
        // the file name is built only from accepted values.
        if (!NameRules.PUBLICATION_ID.matches(publicationId)) {
            throw new IllegalArgumentException(Messages.unmask(Text.decode(""), Text.decode("")));
        }
        if (!NameRules.RELEASE_HASH.matches(releaseHash)) {
            throw new IllegalArgumentException(Messages.unmask(Text.decode(""), Text.decode("")));
        }
        // For example, publicationId "abc" and releaseHash "h1" give root/staging/abc-h1.partial.
        var stagingName = "staging/%s-%s.partial".formatted(publicationId, releaseHash);
        var stagingPath = root.resolve(stagingName);
        Checks2.requireValue(stagingPath, Messages.unmask(Text.decode(""), Text.decode("")));
        return stagingPath;
    }

    /**
     * The upload is removed first because the verified executable now stands on its own; the
     * manifest is written before the coordinator files, so a manifest failure leaves the
     * coordinator pointing at whatever it pointed at before. Checked exceptions escape unchanged
     * through sneakyThrow.
     */
    public final Artifact createArtifact(int protocolMajor, String releaseHash, Path executable, Path staging, Metadata verified) {
        try {
            if (staging != null) Files.deleteIfExists(staging);
            Artifact artifact = new Artifact(executable, verified, PublishKind.DEFAULT);
            writeManifest(new ManifestRecord(protocolMajor, releaseHash));
            writeCoordinatorFiles(artifact, protocolMajor);
            return artifact;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void deleteStagingDir(Path stagingDir) {
        try {
            String scopeName = Messages.unmask(Text.decode(""), Text.decode(""));
            // Refuses any path outside the scope directory under root or without the expected name
            // suffix; publishRelease passes its temporary publish directory here, so that
            // directory has to pass both checks for cleanup to happen.
            if (!stagingDir.startsWith(root.resolve(scopeName)) || !StringUtils2.endsWith(stagingDir.getFileName().toString(), Messages.unmask(Text.decode(""), Text.decode("")), false)) {
                throw new IllegalArgumentException(Messages.unmask(Text.decode(""), Text.decode("")));
            }
            // A missing directory is a no-op, so running cleanup twice is harmless.
            if (!Files.exists(stagingDir)) return;
            try (DirectoryStream<Path> stream = Files.newDirectoryStream(stagingDir)) {
                Checks2.requireNonNull(stream);
                // Only direct children are deleted; a nested directory that still has entries
                // makes deleteIfExists throw DirectoryNotEmptyException.
                for (Path path : stream) {
                    // Entries may have been marked read-only by publishRelease, so write
                    // permission is restored first; the boolean result is not checked.
                    path.toFile().setWritable(true, true);
                    Files.deleteIfExists(path);
                }
            }
            Files.deleteIfExists(stagingDir);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final Artifact fetchArtifact(int protocolMajor, String releaseHash, String publicationId, Long sizeBytes) throws IOException {
        try {
            Checks.setDecodedField("", Text.decode(""), releaseHash);
            // Preconditions: protocolMajor positive, a hash matching RELEASE_HASH, publicationId
            // and sizeBytes both given or both null, and a positive size.
            if (!(protocolMajor > 0)) {
                throw new IllegalArgumentException(Messages.unmask(Text.decode(""), Text.decode("")));
            } else {
                if (!NameRules.RELEASE_HASH.matches(releaseHash)) {
                    throw new IllegalArgumentException(Messages.unmask(Text.decode(""), Text.decode("")));
                } else if (!((publicationId == null) == (sizeBytes == null))) {
                    throw new IllegalArgumentException(Messages.unmask(Text.decode(""), Text.decode("")));
                } else if (sizeBytes != null && sizeBytes <= 0) {
                    throw new IllegalArgumentException(Messages.unmask(Text.decode(""), Text.decode("")));
                } else {
                    final var releaseDir = releaseDir(protocolMajor, releaseHash);
                    var executable = releaseDir.resolve(Messages.unmask(Text.decode(""), Text.decode("")));
                    var verified = releaseDir.resolve(Messages.unmask(Text.decode(""), Text.decode("")));
                    Path staging = null;
                    if (!(publicationId == null)) {
                        staging = stagingPath(publicationId, releaseHash);
                    }
                    Checks2.requireNonNull(executable);
                    Checks2.requireNonNull(verified);
                    // An existing valid release is returned without touching the upload at all.
                    final var hit = lookupArtifact(protocolMajor, releaseHash, executable, verified, staging);
                    if (!(hit == null)) return hit;
                    if (!(staging == null) && sizeBytes != null) {
                        try {
                            if (!Files.isRegularFile(staging)) {
                                throw new ArtifactException(
                                        Messages.unmask(Text.decode(""), Text.decode("")),
                                        Messages.unmask(Text.decode(""), Text.decode("")),
                                        null
                                );
                            } else {
                                final Stamp publicationStamp = fileStampOf(staging);
                                // The upload must be exactly the announced size; sizeBytes is
                                // unboxed for the comparison.
                                if (!(publicationStamp.size == sizeBytes)) {
                                    throw new ArtifactException(
                                            Messages.unmask(Text.decode(""), Text.decode("")),
                                            Messages.unmask(Text.decode(""), Text.decode("")),
                                            null
                                    );
                                } else if (!Checks2.equal(digest.invoke(staging), releaseHash)) {
                                    throw new ArtifactException(
                                            Messages.unmask(Text.decode(""), Text.decode("")),
                                            Messages.unmask(Text.decode(""), Text.decode("")),
                                            null
                                    );
                                } else if (!fileStampOf(staging).equals(publicationStamp)) {
                                    throw new ArtifactException(
                                            Messages.unmask(Text.decode(""), Text.decode("")),
                                            Messages.unmask(Text.decode(""), Text.decode("")),
                                            null
                                    );
                                } else {
                                    // Looked up a second time because a release for this hash may
                                    // have been published between the first lookup and the end of
                                    // hashing; only a second miss publishes.
                                    final var retryHit = lookupArtifact(protocolMajor, releaseHash, executable, verified, staging);
                                    if (!(retryHit == null)) {
                                        return retryHit;
                                    } else {
                                        return publishRelease(protocolMajor, releaseHash, staging, executable, verified);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // Any failure removes the upload, so a rejected file is not checked
                            // again. ArtifactException passes through as is and every other
                            // exception is wrapped; after publishRelease has moved the upload away
                            // this delete finds nothing.
                            Files.deleteIfExists(staging);
                            if (ex instanceof ArtifactException) {
                                throw ex;
                            }
                            throw new ArtifactException(
                                    Messages.unmask(Text.decode(""), Text.decode("")),
                                    Messages.unmask(Text.decode(""), Text.decode("")),
                                    ex
                            );
                        }
                    } else {
                        // Reached when no valid release exists and no upload was described, so
                        // there is nothing to publish.
                        throw new ArtifactException(
                                Messages.unmask(Text.decode(""), Text.decode("")),
                                Messages.unmask(Text.decode(""), Text.decode("")),
                                null
                        );
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Turns the three-way result of checkEntry into null for absent, the metadata for valid, and
     * an ArtifactException for invalid.
     */
    public final Metadata validMetadata(Path executable, Path verified, String releaseHash) {
        var check = checkEntry(executable, verified, releaseHash);
        if (check.equals(AbsentCheck.INSTANCE)) {
            return null;
        } else if (check instanceof ValidCheck) {
            return ((ValidCheck) check).metadata;
        } else if (check instanceof InvalidCheck) {
            throw new ArtifactException(
                    Messages.unmask(Text.decode(""), Text.decode("")),
                    Messages.unmask(Text.decode(""), Text.decode("")),
                    null
            );
        }
        // CheckResult has only the three cases handled above, so this throws only if a new kind is
        // added.
        throw new UnreachableError();
    }

    public final CheckResult checkEntry(Path executable, Path verified, String releaseHash) {
        // A missing executable is reported as absent without reading the metadata file.
        if (!Files.exists(executable)) {
            return AbsentCheck.INSTANCE;
        } else if (!Files.isRegularFile(executable)) {
            throw new ArtifactException(
                    Messages.unmask(Text.decode(""), Text.decode("")),
                    Messages.unmask(Text.decode(""), Text.decode("")),
                    null
            );
        } else {
            // Stamped before the metadata is read, and this stamp is what InvalidCheck carries
            // back.
            final var fileStamp = fileStampOf(executable);
            Object metadata;
            try {
                var bytes = Files.readAllBytes(verified);
                Checks2.requireValue(bytes, Messages.unmask(Text.decode(""), Text.decode("")));
                metadata = Metadata.parse(bytes);
            } catch (Throwable ex) {
                // A read or parse failure is kept as a value instead of thrown, so a missing or
                // corrupt metadata file yields InvalidCheck rather than an exception.
                metadata = Failures.of(ex);
            }
            final var validMetadata = metadata instanceof kotlin.Result.Failure ? null : (Metadata) metadata;
            // All five fields must agree with the executable and the store: hash, size,
            // modification nanos, major and minor. For example, an executable touched so its
            // modification time moves by one nanosecond no longer matches and becomes invalid.
            final var hasRequiredFields = (validMetadata != null) && Checks2.equal(validMetadata.releaseHash, releaseHash) && validMetadata.size == fileStamp.size && validMetadata.modifiedNanos == fileStamp.modifiedNanos && validMetadata.major == major && validMetadata.minor == minor;
            if (hasRequiredFields) {
                return new ValidCheck(validMetadata);
            } else {
                return new InvalidCheck(fileStamp);
            }
        }
    }

    public final Artifact lookupArtifact(int protocolMajor, String releaseHash, final Path executable, final Path verified, final Path staging) {
        // Filled by LookupTask with a Stamp when the first locked pass returns no artifact.
        var exactFingerprint = new Holder();
        var immediate = (Artifact) lock.withFileLock(new LookupTask(this, executable, verified, releaseHash, protocolMajor, staging, exactFingerprint));
        if (immediate != null) {
            return immediate;
        } else {
            final var stamp = (Stamp) exactFingerprint.value;
            // No artifact and no stamp from the first pass means a miss, and the caller decides
            // whether to publish.
            if (stamp == null) {
                return null;
            }
            // The executable is hashed between the two locked passes, so the lock is not held
            // while the digest runs; LoadTask then gets both the first-pass stamp and this hash.
            final var executableHash = (String) digest.invoke(executable);
            return (Artifact) lock.withFileLock(new LoadTask(this, executable, verified, releaseHash, protocolMajor, staging, stamp, executableHash));
        }
    }

    /**
     * Recovers the protocol major number from an executable path stored in the JSON, checking that
     * the path has exactly the layout releaseDir produces for that hash.
     */
    public final int parseReleaseNumber(JSONObject obj, String hash) throws JSONException {
        var executable = Paths.get(obj.getString(Messages.unmask(Text.decode(""), Text.decode("")))).toAbsolutePath().normalize();
        var scopeName = Messages.unmask(Text.decode(""), Text.decode(""));
        var scope = root.resolve(scopeName);
        if (!executable.startsWith(scope)) {
            throw new IllegalArgumentException(Messages.unmask(Text.decode(""), Text.decode("")));
        }
        if (!Checks2.equal(executable.getFileName().toString(), Messages.unmask(Text.decode(""), Text.decode("")))) {
            throw new IllegalArgumentException(Messages.unmask(Text.decode(""), Text.decode("")));
        }
        final var parent = executable.getParent();
        if (!Checks2.equal(parent.getFileName().toString(), hash)) {
            throw new IllegalArgumentException(Messages.unmask(Text.decode(""), Text.decode("")));
        }
        final var releasesDir = parent.getParent();
        // The directory holding the release directory must sit directly under the scope directory.
        if (!Checks2.equal(releasesDir.getParent(), scope)) {
            throw new IllegalArgumentException(Messages.unmask(Text.decode(""), Text.decode("")));
        }
        final var pLabel = StringUtils2.removePrefix(releasesDir.getFileName().toString(), Messages.unmask(Text.decode(""), Text.decode("")));
        final Integer pNumber = Integers.parseOrNull(pLabel);
        if (pNumber == null) {
            throw new IllegalArgumentException(Messages.unmask(Text.decode(""), Text.decode("")));
        } else if (!(pNumber > 0) || !Checks2.equal(pLabel, String.valueOf(pNumber))) {
            throw new IllegalArgumentException(Messages.unmask(Text.decode(""), Text.decode("")));
        }
        // A final rebuild through releaseDir rejects any arrangement that passed the piecewise
        // checks but is not the canonical path.
        if (!executable.equals(releaseDir(pNumber, hash).resolve(Messages.unmask(Text.decode(""), Text.decode(""))))) {
            throw new IllegalArgumentException(Messages.unmask(Text.decode(""), Text.decode("")));
        }
        return pNumber;
    }

    /**
     * Keeps the current record in the primary file and the one it replaces in the rotating file.
     * For example, primary (1,"a") and record (1,"b") give secondary (1,"a"), the rotating file
     * gets (1,"a"), and the primary becomes (1,"b"); when record equals primary, no file is
     * rewritten but the registry calls still run.
     */
    public final void writeManifest(ManifestRecord record) {
        try {
            Path manifestDir = root.resolve(Messages.unmask(Text.decode(""), Text.decode("")));
            Path primaryPath = manifestDir.resolve(Messages.unmask(Text.decode(""), Text.decode("")));
            Checks2.requireValue(primaryPath, Messages.unmask(Text.decode(""), Text.decode("")));
            // readManifest throws on a corrupt file, which stops the whole update before anything
            // is written.
            ManifestRecord primary = readManifest(primaryPath);
            Path secondaryPath = manifestDir.resolve(Messages.unmask(Text.decode(""), Text.decode("")));
            Checks2.requireValue(secondaryPath, Messages.unmask(Text.decode(""), Text.decode("")));
            ManifestRecord secondary = readManifest(secondaryPath);
            // A primary that differs from the new record is kept as the secondary, so the release
            // it points at stays in the active set.
            if (primary != null && !primary.equals(record)) secondary = primary;

            var active = new LinkedHashSet<ManifestRecord>();
            CollectionUtils.copyInto(readAllManifests(), active);
            // Validated before it joins the active set and before any file changes.
            record.validate();
            active.add(record);
            if (secondary != null) active.add(secondary);
            RuntimeRegistry manifests = this.manifests;
            // The registry works out what to keep from the active set here, but its result is
            // committed only after both manifest files are in place.
            final List loaded = manifests.pruneStale(active);
            if (!(primary == null || primary.equals(record))) {
                Path rotatingPath = manifestDir.resolve(Messages.unmask(Text.decode(""), Text.decode("")));
                Checks2.requireValue(rotatingPath, Messages.unmask(Text.decode(""), Text.decode("")));
                Files.createDirectories(rotatingPath.getParent());
                final var rotatingFileName = rotatingPath.getFileName();
                // The temp file sits in the same directory as its target, and the random UUID
                // keeps concurrent writers from sharing a temp name.
                final String rotatingName = "." + rotatingFileName + ".partial-" + UUID.randomUUID();
                Path tempRotating = rotatingPath.resolveSibling(rotatingName);
                try (var fd = new FileOutputStream(tempRotating.toFile())) {
                    String shifted = new JSONObject()
                            .put(Messages.unmask(Text.decode(""), Text.decode("")), primary.protocolMajor)
                            .put(Messages.unmask(Text.decode(""), Text.decode("")), primary.releaseHash).toString();
                    Checks2.requireValue(shifted, Messages.unmask(Text.decode(""), Text.decode("")));
                    var shiftedBytes = shifted.getBytes(TextEncoding.CHARSET);
                    Checks2.requireValue(shiftedBytes, Messages.unmask(Text.decode(""), Text.decode("")));
                    fd.write(shiftedBytes);
                    // Synced before the move so the renamed file already has its bytes on disk.
                    fd.getFD().sync();
                    fd.close();
                    atomicMove(tempRotating, rotatingPath, true);
                    makeReadOnly(rotatingPath);
                } finally {
                    // After a successful move the temp name no longer exists and this does
                    // nothing; after a failure it removes the partial file.
                    Files.deleteIfExists(tempRotating);
                }
            }
            // With no primary yet, record.equals(null) is false, so the first record is always
            // written.
            if (!record.equals(primary)) {
                Files.createDirectories(manifestDir);
                Path tempPrimary = primaryPath.resolveSibling("." + primaryPath.getFileName() + ".partial-" + UUID.randomUUID());
                try (var fd = new FileOutputStream(tempPrimary.toFile())) {
                    fd.write(new JSONObject()
                            .put(Messages.unmask(Text.decode(""), Text.decode("")), record.protocolMajor)
                            .put(Messages.unmask(Text.decode(""), Text.decode("")), record.releaseHash).toString()
                            .getBytes(TextEncoding.CHARSET));
                    fd.getFD().sync();
                    fd.close();
                    atomicMove(tempPrimary, primaryPath, true);
                    makeReadOnly(primaryPath);
                } finally {
                    Files.deleteIfExists(tempPrimary);
                }
            }
            // Runs only after both files are written; any exception above skips it.
            manifests.commitStaging(loaded);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final Artifact publishRelease(int protocolMajor, String releaseHash, final Path staging, Path executable, Path verified) throws IOException {
        // The target directory is derived from protocolMajor, and the temp directory is created
        // inside it, next to the final release.
        String stagingDir = Checks.concatIntString(protocolMajor, "releases/p");
        final var stagingDir$ = root.resolve(stagingDir);
        Files.createDirectories(stagingDir$);
        // The random suffix keeps two concurrent publishes of the same hash from colliding.
        final var tempPath = stagingDir$.resolve("." + releaseHash + ".publish-" + UUID.randomUUID());
        Files.createDirectory(tempPath);
        final var tempExecutable = tempPath.resolve(Messages.unmask(Text.decode(""), Text.decode("")));
        final var tempVerified = tempPath.resolve(Messages.unmask(Text.decode(""), Text.decode("")));
        try {
            Checks2.requireNonNull(tempExecutable);
            // No replace here: the temp directory was just created, so the executable name inside
            // it cannot already be taken.
            atomicMove(staging, tempExecutable, false);
            Checks2.requireNonNull(tempVerified);
            // The stamp is taken after the move, so the metadata describes the file as it now sits
            // in the release.
            writeMetadata(tempVerified, releaseHash, fileStampOf(tempExecutable));
            makeReadOnly(tempExecutable);
            makeReadOnly(tempVerified);
            // The prepared directory is handed to PublishTask under the lock, and its result is
            // the published artifact.
            return (Artifact) lock.withFileLock(new PublishTask(this, executable, verified, releaseHash, protocolMajor, tempPath));
        } catch (Exception ex) {
            // Removes the temp directory with whatever it holds before the exception is rethrown.
            deleteStagingDir(tempPath);
            throw ex;
        }
    }

    public final ManifestRecord readManifest(Path path) {
        // A missing file means no record, not an error.
        if (!Files.exists(path)) {
            return null;
        } else {
            try {
                var bytes = Files.readAllBytes(path);
                Checks2.requireValue(bytes, Messages.unmask(Text.decode(""), Text.decode("")));
                JSONObject json = new JSONObject(new String(bytes, TextEncoding.CHARSET));
                String releaseHash = json.getString(Messages.unmask(Text.decode(""), Text.decode("")));
                int protocolMajor;
                // Uses an explicit protocol number when the JSON has one and otherwise derives it
                // from the stored executable path through parseReleaseNumber.
                if (json.has(Messages.unmask(Text.decode(""), Text.decode("")))) {
                    protocolMajor = json.getInt(Messages.unmask(Text.decode(""), Text.decode("")));
                } else {
                    Checks2.requireNonNull(releaseHash);
                    protocolMajor = parseReleaseNumber(json, releaseHash);
                }
                Checks2.requireNonNull(releaseHash);
                ManifestRecord record = new ManifestRecord(protocolMajor, releaseHash);
                record.validate();
                return record;
            } catch (Exception ex) {
                // Every read, parse or validation failure comes out as ArtifactException with the
                // cause attached.
                throw new ArtifactException(
                        Messages.unmask(Text.decode(""), Text.decode("")),
                        Messages.unmask(Text.decode(""), Text.decode("")),
                        ex
                );
            }
        }
    }

    public final Set readAllManifests() {
        try {
            Path manifestsDir = root.resolve(Messages.unmask(Text.decode(""), Text.decode("")));
            if (!Files.isDirectory(manifestsDir)) {
                // A missing directory yields the shared empty set rather than a new one.
                return EmptyCollections.SET;
            } else {
                Set records = new LinkedHashSet();
                // Only entries matching the glob are read, in directory order, and the
                // LinkedHashSet drops records that are equal.
                try (DirectoryStream<Path> stream = Files.newDirectoryStream(manifestsDir, Messages.unmask(Text.decode(""), Text.decode("")))) {
                    Checks2.requireNonNull(stream);
                    for (Path file : stream) {
                        try {
                            var bytes = Files.readAllBytes(file);
                            Checks2.requireValue(bytes, Messages.unmask(Text.decode(""), Text.decode("")));
                            var json = new JSONObject(new String(bytes, TextEncoding.CHARSET));
                            int protocolMajor = json.getInt(Messages.unmask(Text.decode(""), Text.decode("")));
                            String field = json.getString(Messages.unmask(Text.decode(""), Text.decode("")));
                            String releaseHash;
                            // The type field selects the layout: the hash sits either at the top
                            // level or inside a nested object; any other type throws.
                            if (Checks2.equal(field, Messages.unmask(Text.decode(""), Text.decode("")))) {
                                releaseHash = json.getString(Messages.unmask(Text.decode(""), Text.decode("")));
                            } else if (Checks2.equal(field, Messages.unmask(Text.decode(""), Text.decode("")))) {
                                releaseHash = json.getJSONObject(Messages.unmask(Text.decode(""), Text.decode(""))).getString(Messages.unmask(Text.decode(""), Text.decode("")));
                            } else {
                                throw new IllegalArgumentException(Messages.unmask(Text.decode(""), Text.decode("")));
                            }

                            Checks2.requireNonNull(releaseHash);
                            ManifestRecord record = new ManifestRecord(protocolMajor, releaseHash);
                            record.validate();
                            records.add(record);
                        } catch (Exception ex) {
                            // One unreadable file aborts the whole read, and with it
                            // writeManifest.
                            throw new ArtifactException(
                                    Messages.unmask(Text.decode(""), Text.decode("")),
                                    Messages.unmask(Text.decode(""), Text.decode("")),
                                    ex
                            );
                        }
                    }
                }
                return records;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final Path releaseDir(int protocolMajor, String releaseHash) {
        // For example, protocolMajor 3 and hash "abc" give root/releases/p3/abc; the hash is not
        // checked here, so callers validate it first.
        String releaseDir = "releases/p" + protocolMajor + "/" + releaseHash;
        var dir = root.resolve(releaseDir);
        Checks2.requireValue(dir, Messages.unmask(Text.decode(""), Text.decode("")));
        return dir;
    }

    public static void atomicMove(final Path source, final Path target, boolean replace) {
        try {
            // One slot for ATOMIC_MOVE, plus one for REPLACE_EXISTING when replace is set.
            var options = new java.nio.file.CopyOption[replace ? 2 : 1];
            options[0] = StandardCopyOption.ATOMIC_MOVE;
            if (replace) options[1] = StandardCopyOption.REPLACE_EXISTING;
            try {
                Files.move(source, target, options);
            } catch (AtomicMoveNotSupportedException ex) {
                // A move that cannot be done atomically, such as one across file systems, becomes
                // ArtifactException rather than falling back to a copy.
                throw new ArtifactException(
                        Messages.unmask(Text.decode(""), Text.decode("")),
                        Messages.unmask(Text.decode(""), Text.decode("")),
                        ex
                );
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void makeReadOnly(Path path) {
        // Clears write permission for every user, not only the owner; a false result is turned
        // into ArtifactException.
        if (!path.toFile().setWritable(false, false)) {
            throw new ArtifactException(
                    Messages.unmask(Text.decode(""), Text.decode("")),
                    Messages.unmask(Text.decode(""), Text.decode("")),
                    null
            );
        }
    }

    /** Size and modification time, the latter in nanoseconds since the epoch. */
    public static Stamp fileStampOf(Path path) {
        // multiplyExact and addExact throw ArithmeticException rather than wrap. For example, 2
        // seconds and 5 nanoseconds give 2_000_000_005; overflow only happens beyond about 9.2
        // billion epoch seconds. The precision depends on the file system, and checkEntry compares
        // the value exactly.
        try {
            var attrs = Files.readAttributes(path, BasicFileAttributes.class);
            final var instant = attrs.lastModifiedTime().toInstant();
            return new Stamp(attrs.size(), Math.addExact(Math.multiplyExact(instant.getEpochSecond(), 1_000_000_000L), instant.getNano()));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Writes metadata for the given stamp with this store's major and minor, using the temp, sync
     * and atomic move pattern, and returns the object it wrote.
     */
    public final Metadata writeMetadata(final Path path, final String releaseHash, final Stamp stamp) {
        try {
            Files.createDirectories(path.getParent());
            var metadata = new Metadata(releaseHash, stamp.size, stamp.modifiedNanos, major, minor);
            final var fileName = path.getFileName();
            final var suffix = UUID.randomUUID();
            final String prefix = "." + fileName + ".partial-";
            Path temp = path.resolveSibling(prefix + suffix);
            try (var output = new FileOutputStream(temp.toFile())) {
                var data = metadata.toJson().toString();
                Checks2.requireValue(data, Messages.unmask(Text.decode(""), Text.decode("")));
                var bytes = data.getBytes(TextEncoding.CHARSET);
                Checks2.requireValue(bytes, Messages.unmask(Text.decode(""), Text.decode("")));
                output.write(bytes);
                output.getFD().sync();
                output.close();
                atomicMove(temp, path, true);
                makeReadOnly(path);
            } finally {
                // Does nothing after a successful move and removes the partial file after a
                // failure.
                Files.deleteIfExists(temp);
            }
            return metadata;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Points the coordinator link at the artifact and records its descriptor next to it. */
    public final void writeCoordinatorFiles(final Artifact artifact, final int protocolMajor) {
        // This local root shadows the field and names the coordinator directory inside the store
        // root.
        try {
            Path root = this.root.resolve(Messages.unmask(Text.decode(""), Text.decode("")));
            Files.createDirectories(root);
            final var executableLink = root.resolve(Messages.unmask(Text.decode(""), Text.decode("")));
            final var currentFile = root.resolve(Messages.unmask(Text.decode(""), Text.decode("")));
            // Both temp names get their own UUID inside the coordinator directory, so the moves
            // below stay within one directory.
            final var linkTemp = root.resolve(".coordinator.jar.partial-" + UUID.randomUUID());
            final var descriptorTemp = root.resolve(".coordinator.json.partial-" + UUID.randomUUID());
            try {
                try {
                    // java.nio.file symbolic links are not available below Android O, so older
                    // releases use Os.symlink.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        Os.symlink(artifact.executable.toString(), linkTemp.toString());
                    } else {
                        Files.createSymbolicLink(linkTemp, artifact.executable);
                    }
                    Checks2.requireNonNull(linkTemp);
                    Checks2.requireNonNull(executableLink);
                    // The link is moved into place before the descriptor is built and written.
                    atomicMove(linkTemp, executableLink, true);
                    // The descriptor records the store's major and minor, the protocol number, the
                    // hash from the artifact's metadata and the executable path.
                    JSONObject descriptor = new JSONObject()
                            .put(Messages.unmask(Text.decode(""), Text.decode("")), major)
                            .put(Messages.unmask(Text.decode(""), Text.decode("")), minor)
                            .put(Messages.unmask(Text.decode(""), Text.decode("")), protocolMajor)
                            .put(Messages.unmask(Text.decode(""), Text.decode("")), artifact.verified.releaseHash)
                            .put(Messages.unmask(Text.decode(""), Text.decode("")), artifact.executable.toString());
                    try (var output = new FileOutputStream(descriptorTemp.toFile())) {
                        var data = descriptor.toString();
                        Checks2.requireValue(data, Messages.unmask(Text.decode(""), Text.decode("")));
                        var bytes = data.getBytes(TextEncoding.CHARSET);
                        Checks2.requireValue(bytes, Messages.unmask(Text.decode(""), Text.decode("")));
                        output.write(bytes);
                        output.getFD().sync();
                        output.close();
                        Checks2.requireNonNull(currentFile);
                        atomicMove(descriptorTemp, currentFile, true);
                        makeReadOnly(currentFile);
                    }
                } catch (Exception ex) {
                    // ArtifactException passes through and anything else is wrapped in one.
                    throw ex instanceof ArtifactException ? ex : new ArtifactException(
                            Messages.unmask(Text.decode(""), Text.decode("")),
                            Messages.unmask(Text.decode(""), Text.decode("")),
                            ex
                    );
                }
            } finally {
                // After successful moves both temp names are gone and these calls do nothing;
                // deleteIfExists removes a leftover link itself, not the file it points at.
                Files.deleteIfExists(linkTemp);
                Files.deleteIfExists(descriptorTemp);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The unchecked cast to T lets checked exceptions leave methods that do not declare them, and
     * because of erasure it never fails at runtime. The RuntimeException return type lets callers
     * write throw sneakyThrow(...) so the compiler treats that branch as ending there.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
