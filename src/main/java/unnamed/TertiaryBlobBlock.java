package unnamed;

final class TertiaryBlobBlock extends Blobs.ByteArrayBase {

    TertiaryBlobBlock( byte[] bytes ) {
        super( bytes );
    }

    @Override
    protected byte[] readBytes() {
        return Blobs.ResourceLoader.load("");
    }

}
