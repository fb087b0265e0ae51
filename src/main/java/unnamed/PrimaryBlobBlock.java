package unnamed;

final class PrimaryBlobBlock extends Blobs.ByteArrayBase {

    PrimaryBlobBlock( byte[] bytes ) {
        super( bytes );
    }

    @Override
    protected byte[] readBytes() {
        return Blobs.ResourceLoader.load("");
    }
}
