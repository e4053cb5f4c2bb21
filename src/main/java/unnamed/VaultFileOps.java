/*
 * Runs one storage operation, chosen by op, on the arguments of a method call against a document
 * tree reached through SafFileHandler. Op 0 reads a document, 1 checks folder access, 2 writes a
 * .pmvault file, 3 lists .pmvault files with name, size and modification time, 4 reads a named
 * child, and any other op deletes a named child. The write goes through a temporary .tmp document
 * whose contents are hash-checked before it replaces the existing file. Every Throwable is
 * rethrown unchanged through sneakyThrow, so checked exceptions can escape a().
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.DocumentsContract;

import in.passwordmanager.app.MainActivity;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;

public final class VaultFileOps implements Work {
    public final SafFileHandler storage;
    public final MethodCall params;
    /**
     * Selects the branch in a(); negative values and values above 4 all fall to the delete branch.
     */
    public final int op;

    public VaultFileOps(SafFileHandler safFileHandler, MethodCall methodCall, int op) {
        this.op = op;
        this.storage = safFileHandler;
        this.params = methodCall;
    }

    @Override // unnamed.Work
    public final Object a() {
        try {
            switch (this.op) {
                case 0:
                    MethodCall methodCall = this.params;
                    // Each getClass() call after a parse or argument fetch acts as a null check,
                    // throwing NullPointerException before any storage call is made.
                    Uri parse = Uri.parse(SafFileHandler.getArgument(methodCall, "uri"));
                    parse.getClass();
                    return this.storage.readBytes(parse);
                case 1:
                    MethodCall methodCall2 = this.params;
                    Uri parse2 = Uri.parse(SafFileHandler.getArgument(methodCall2, "uri"));
                    parse2.getClass();
                    SafFileHandler safFileHandler = this.storage;
                    return safFileHandler.checkFolderAccess(parse2);
                case 2:
                    MethodCall methodCall3 = this.params;
                    Uri parse3 = Uri.parse(SafFileHandler.getArgument(methodCall3, "uri"));
                    parse3.getClass();
                    String argument = SafFileHandler.getArgument(methodCall3, "name");
                    // The bytes argument must be non-null and hold a byte[]; otherwise getClass or
                    // the cast throws.
                    Object bytesArg = methodCall3.argument("bytes");
                    bytesArg.getClass();
                    byte[] bytes = (byte[]) bytesArg;
                    // only plain vault file names, no path separators
                    if (!argument.endsWith(".pmvault") || argument.indexOf('/', 0) >= 0) {
                        // For example "a.pmvault" passes, while "a.txt" or "dir/a.pmvault" ends
                        // here; null is returned only if illegalArgument does not throw.
                        ErrorUtil.illegalArgument("Failed requirement.");
                        return null;
                    }
                    SafFileHandler safFileHandler2 = this.storage;
                    ContentResolver contentResolver = ((MainActivity) safFileHandler2.activity).getContentResolver();
                    // For the name "a.pmvault" the temporary document is "a.pmvault.tmp"; a
                    // leftover one is deleted first, so the write starts from a new document.
                    String tempName = argument.concat(".tmp");
                    Uri findChildUri = safFileHandler2.findChildUri(parse3, tempName);
                    if (findChildUri != null) {
                        DocumentsContract.deleteDocument(contentResolver, findChildUri);
                    }
                    // New documents are created under the tree's root document, whose URI is built
                    // from the tree URI and its tree document id.
                    Uri buildDocumentUriUsingTree = DocumentsContract.buildDocumentUriUsingTree(parse3, DocumentsContract.getTreeDocumentId(parse3));
                    buildDocumentUriUsingTree.getClass();
                    Uri createDocument = DocumentsContract.createDocument(contentResolver, buildDocumentUriUsingTree, "application/octet-stream", tempName);
                    if (createDocument != null) {
                        // Set once the temporary copy is verified; from then on it may be the only copy.
                        boolean verified = false;
                        try {
                            // Mode "wt" opens for writing with truncation, so no stale tail from
                            // earlier, longer content survives.
                            OutputStream openOutputStream = contentResolver.openOutputStream(createDocument, "wt");
                            openOutputStream.getClass();
                            try {
                                openOutputStream.write(bytes);
                            } catch (Throwable t) {
                                // On a write failure the stream is closed with the error attached
                                // and the error is rethrown, which reaches the outer catch that
                                // deletes the temporary file.
                                CloseableKt.closeFinally(openOutputStream, t);
                                throw t;
                            }
                            openOutputStream.close();
                            // The stored bytes are read back and their SafFileHandler.sha256
                            // digest is compared with that of the input; a mismatch jumps to
                            // verify_failed below while the old vault file is still untouched.
                            if (Arrays.equals(SafFileHandler.sha256(safFileHandler2.readBytes(createDocument)), SafFileHandler.sha256(bytes))) {
                                verified = true;
                                // The existing vault under the final name is deleted only after
                                // the temporary copy has matched, which frees the name for the
                                // rename.
                                Uri findChildUri2 = safFileHandler2.findChildUri(parse3, argument);
                                if (findChildUri2 != null) {
                                    DocumentsContract.deleteDocument(contentResolver, findChildUri2);
                                }
                                Object renameDocument;
                                // A thrown rename becomes a Result failure and then null, so a
                                // thrown error and a null return both lead to the direct-write
                                // fallback.
                                try {
                                    renameDocument = DocumentsContract.renameDocument(contentResolver, createDocument, argument);
                                } catch (Throwable t) {
                                    renameDocument = ResultKt.createFailure(t);
                                }
                                if (renameDocument instanceof Result.Failure) {
                                    renameDocument = null;
                                }
                                Uri uri2 = (Uri) renameDocument;
                                if (uri2 == null) {
                                    // rename not possible: write the final file directly and drop the temporary one
                                    Uri buildDocumentUriUsingTree2 = DocumentsContract.buildDocumentUriUsingTree(parse3, DocumentsContract.getTreeDocumentId(parse3));
                                    buildDocumentUriUsingTree2.getClass();
                                    // The fallback writes the bytes again under the final name and
                                    // checks them the same way; on a mismatch only that bad copy
                                    // is deleted and the verified temporary file is kept.
                                    Uri createDocument2 = DocumentsContract.createDocument(contentResolver, buildDocumentUriUsingTree2, "application/octet-stream", argument);
                                    if (createDocument2 != null) {
                                        OutputStream openOutputStream2 = contentResolver.openOutputStream(createDocument2, "wt");
                                        openOutputStream2.getClass();
                                        try {
                                            openOutputStream2.write(bytes);
                                        } catch (Throwable t) {
                                            CloseableKt.closeFinally(openOutputStream2, t);
                                            throw t;
                                        }
                                        openOutputStream2.close();
                                        if (!Arrays.equals(SafFileHandler.sha256(safFileHandler2.readBytes(createDocument2)), SafFileHandler.sha256(bytes))) {
                                            DocumentsContract.deleteDocument(contentResolver, createDocument2);
                                            throw new IllegalStateException("verify_failed");
                                        }
                                        // The temporary file is removed only after the final copy
                                        // has matched.
                                        DocumentsContract.deleteDocument(contentResolver, createDocument);
                                    } else {
                                        throw new IllegalStateException("create_failed");
                                    }
                                }
                                // Success returns the final file name, whether it was reached by
                                // rename or by the fallback.
                                return argument;
                            }
                            throw new IllegalStateException("verify_failed");
                        } catch (Exception e) {
                            // remove an unverified temporary file before reporting the failure
                            if (!verified) {
                                try {
                                    // Errors from this cleanup are swallowed, so the original
                                    // exception e is the one rethrown.
                                    DocumentsContract.deleteDocument(contentResolver, createDocument);
                                } catch (Throwable ignored) {
                                }
                            }
                            throw e;
                        }
                    } else {
                        ErrorUtil.illegalState("create_failed");
                        return null;
                    }
                case 3:
                    MethodCall methodCall4 = this.params;
                    Uri parse4 = Uri.parse(SafFileHandler.getArgument(methodCall4, "uri"));
                    parse4.getClass();
                    // Keeps the children whose names end in .pmvault, then maps each to a name,
                    // size and modified map in listing order; a folder without such files yields
                    // an empty list.
                    ArrayList<ChildDocument> listChildDocuments = this.storage.listChildDocuments(parse4);
                    ArrayList arrayList = new ArrayList();
                    for (Object obj : listChildDocuments) {
                        if (((ChildDocument) obj).name.endsWith(".pmvault")) {
                            arrayList.add(obj);
                        }
                    }
                    ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        ChildDocument documentInfo = (ChildDocument) it.next();
                        arrayList2.add(MapUtil.mapOf(new ValuePair[]{new ValuePair("name", documentInfo.name), new ValuePair("size", documentInfo.size), new ValuePair("modified", documentInfo.modified)}));
                    }
                    return arrayList2;
                case 4:
                    MethodCall methodCall5 = this.params;
                    Uri parse5 = Uri.parse(SafFileHandler.getArgument(methodCall5, "uri"));
                    parse5.getClass();
                    // Looks up a child by the name argument and returns its bytes; when nothing
                    // matches, control reaches illegalState with "not_found".
                    Uri findChildUri3 = this.storage.findChildUri(parse5, SafFileHandler.getArgument(methodCall5, "name"));
                    if (findChildUri3 != null) {
                        return this.storage.readBytes(findChildUri3);
                    }
                    ErrorUtil.illegalState("not_found");
                    return null;
                default:
                    MethodCall methodCall6 = this.params;
                    Uri parse6 = Uri.parse(SafFileHandler.getArgument(methodCall6, "uri"));
                    parse6.getClass();
                    Uri findChildUri4 = this.storage.findChildUri(parse6, SafFileHandler.getArgument(methodCall6, "name"));
                    // Returns false when no child matches, and otherwise the result of
                    // deleteDocument.
                    return findChildUri4 != null && DocumentsContract.deleteDocument(((MainActivity) this.storage.activity).getContentResolver(), findChildUri4);
            }
        } catch (Throwable t) {
            // Every failure, including the IllegalStateExceptions raised above, leaves a() through
            // here unchanged.
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
