package app.explorer;

/**
 * エラーの種類を定義します。
 */
public enum ErrorReason {
    /**
     * ドライブへのアクセス権限のエラーです。
     */
    DrivePermission,
    /**
     * 書き込み権限のエラーです。
     */
    WritePermission,
    /**
     * Android 11 に関するエラーです。
     */
    Android11,
    /**
     * Google ドライブに関するエラーです。
     */
    GoogleDrive,
    /**
     * 対象がすでに存在します。
     */
    AlreadyExist,
    /**
     * 処理の終了を示します。
     */
    Terminate,
    /**
     * Any other failure that needs the user's answer before the rename is retried.
     */
    Other,
}
