package unnamed;

final class SecondaryBlobBlock extends Blobs.ByteArrayBase {

    SecondaryBlobBlock( byte[] bytes ) {
        super( bytes );
    }

    @Override
    protected byte[] readBytes() {
        return Blobs.ResourceLoader.load("");
    }
}
