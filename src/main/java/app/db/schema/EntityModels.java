/*
 * Describes a fixed ObjectBox database model of sixteen entities and hands it to a store builder.
 * buildSchemaBytes creates one ModelBuilder, sets its last entity, index and relation id pairs,
 * then passes that builder through the sixteen define methods in turn, each of which opens one
 * entity, chains its properties and closes it before returning. modelBuilder.build() turns the
 * collected definitions into a byte array. createDatabaseModel wraps those bytes in a
 * BoxStoreBuilder and registers the generated info object of each entity, so the binary model and
 * the registered info classes describe the same sixteen entities. Nothing is kept between calls.
 */
package app.db.schema;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

import com.zalvira.music.database.entity.BaseModelInfo;
import com.zalvira.music.database.entity.jellyfin.AlbumArtistsItemInfo;
import com.zalvira.music.database.entity.jellyfin.AlbumsItemInfo;
import com.zalvira.music.database.entity.jellyfin.ArtistsItemEntityInfo;
import com.zalvira.music.database.entity.jellyfin.GenresItemEntityInfo;
import com.zalvira.music.database.entity.jellyfin.MyFavoritesItemEntityInfo;
import com.zalvira.music.database.entity.jellyfin.PlaylistsItemEntityInfo;
import com.zalvira.music.database.entity.jellyfin.SongsItemEntityInfo;
import com.zalvira.music.database.entity.local.AlbumArtistConfigModelInfo;
import com.zalvira.music.database.entity.local.AlbumConfigModelInfo;
import com.zalvira.music.database.entity.local.ArtistConfigModelInfo;
import com.zalvira.music.database.entity.local.AudioModelInfo;
import com.zalvira.music.database.entity.local.CueFileInfo;
import com.zalvira.music.database.entity.local.MetaFileModelInfo;
import com.zalvira.music.database.entity.local.MetaMediaInfoEntityInfo;
import com.zalvira.music.database.entity.local.SmbFavEntityInfo;

/**
 * Defines the database schema: every entity with its properties, ids, flags and indexes.
 */
public class EntityModels {
    /**
     * Each define method opens one entity with entity(name), adds its properties and ends with entityDone(). The
     * id pair is the entity id and uid. The lastPropertyId pair repeats the id and uid of the property with the
     * highest id, here coverAudioPath (9, 1738534535262794938L). A new property here would take id
     * 10 with a new uid, and this lastPropertyId pair would move to it.
     */
    public static void defineAlbumArtistConfig(ModelBuilder modelBuilder) {
        // Opens the first of the sixteen entity definitions on the shared builder. The
        // EntityBuilder returned here is the handle for every property call of this entity, and
        // entityDone at the end closes it, so the next define method starts a fresh entity on the
        // same modelBuilder.
        ModelBuilder.EntityBuilder entityBuilder=modelBuilder.entity("AlbumArtistConfigModel");
        // Entity id 1 is the lowest in the file, and the other two config models take 2 and 3. The
        // uid beside each id is what ties stored data to this definition, so a uid must stay the
        // same from one build to the next even if the name or the position of the call changes.
        entityBuilder.id(1, 7659169600353971757L).lastPropertyId(9, 1738534535262794938L);
        // The same flags(1) call appears on the entity builder of all sixteen entities, so a new
        // entity would copy it unchanged.
        entityBuilder.flags(1);

        // Every entity starts with its long key at property id 1. This is the only property in
        // each entity that carries flag 1.
        entityBuilder.property("id", 6)
        .id(1, 2410522331845356150L)
        .flags(1);

        // Properties 1 to 7 (id through create_by) repeat BaseModel's names, type codes and ids in
        // the same order. Only the uids differ, so each entity keeps its own copies.
        entityBuilder.property("enable", 1)
        .id(2, 567445479008115020L);

        // remark uses type code 9, like name and coverAudioPath. enable is the only property in
        // this entity with code 1.
        entityBuilder.property("remark", 9)
        .id(3, 6279519251744314099L);

        // created_at, updated_at, deleted_at and create_by all use type code 6, the same code as
        // the key at id 1.
        entityBuilder.property("created_at", 6)
        .id(4, 4170710601219219734L);

        entityBuilder.property("updated_at", 6)
        .id(5, 7636512363054207840L);

        entityBuilder.property("deleted_at", 6)
        .id(6, 3092239171721829512L);

        // create_by closes the block shared with BaseModel at id 7. Properties from id 8 on belong
        // to this entity alone.
        entityBuilder.property("create_by", 6)
        .id(7, 7535487267419019782L);

        // name is the only indexed property here: flag 2048 plus index id 1 with its own uid.
        // Index ids are numbered across all entities, not per entity. That is why
        // AlbumConfigModel's and ArtistConfigModel's name indexes take 2 and 3.
        entityBuilder.property("name", 9)
        .id(8, 2772050620252649108L)
        .flags(2048)
        .indexId(1, 6846674948982581394L);

        // coverAudioPath has no flags and no index. Its id 9 is the highest here, so its uid is
        // the one the lastPropertyId pair above repeats, and the two values must change together.
        entityBuilder.property("coverAudioPath", 9)
        .id(9, 1738534535262794938L);

        // entityDone closes this entity on modelBuilder. The next define call in buildSchemaBytes
        // then opens its own entity on the same builder.
        entityBuilder.entityDone();
    }

    /**
     * Defines AlbumArtistsItem, the first of seven entities that share the objId-keyed item layout
     * (AlbumArtists, Albums, Artists, Genres, MyFavorites, Playlists and Songs).
     */
    public static void defineAlbumArtistsItem(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder=modelBuilder.entity("AlbumArtistsItem");
        // Entity id 12. The lastPropertyId pair repeats namespace (27), which is both the last declared and the
        // highest-numbered property.
        entityBuilder.id(12, 1021901030248676956L).lastPropertyId(27, 9146927322815795949L);
        entityBuilder.flags(1);

        // objId is the key. The string property named "id" at 5 has neither flag 1 nor an index.
        entityBuilder.property("objId", 6)
        .id(1, 8912775421569316323L)
        .flags(1);

        // Here name is a plain property with no flags and no index, unlike the indexed name of the
        // three config models.
        entityBuilder.property("name", 9)
        .id(2, 8592483052744342311L);

        entityBuilder.property("originalTitle", 9)
        .id(3, 1889604849193825540L);

        // serverId is a plain property with no flags. In this model only namespace among the item
        // fields gets an index.
        entityBuilder.property("serverId", 9)
        .id(4, 8988277283069092637L);

        entityBuilder.property("id", 9)
        .id(5, 8794730667077710382L);

        entityBuilder.property("etag", 9)
        .id(6, 4623347926054889960L);

        entityBuilder.property("container", 9)
        .id(7, 4612108563308586276L);

        entityBuilder.property("sortName", 9)
        .id(8, 3611744967483914278L);

        entityBuilder.property("forcedSortName", 9)
        .id(9, 5903406084820860590L);

        // path has type code 9 and no flags in every item entity. CueFile and MetaMediaInfo define
        // their own path properties with separate ids and uids, and CueFile indexes its path.
        entityBuilder.property("path", 9)
        .id(10, 820509200689906146L);

        // size, bitrate, productionYear and the four count fields are the only properties here
        // with flag 2. The same seven carry it in every item entity.
        entityBuilder.property("size", 6)
        .id(11, 3413765286161214733L)
        .flags(2);

        entityBuilder.property("fileName", 9)
        .id(12, 5302371708845225767L);

        // bitrate and productionYear use type code 5 while size uses code 6. Each carries flag 2
        // whichever code it has.
        entityBuilder.property("bitrate", 5)
        .id(13, 3888391110312209507L)
        .flags(2);

        entityBuilder.property("productionYear", 5)
        .id(14, 4106696593496905560L)
        .flags(2);

        entityBuilder.property("type", 9)
        .id(15, 7049837372722737348L);

        entityBuilder.property("status", 9)
        .id(16, 3849526484228278267L);

        entityBuilder.property("album", 9)
        .id(17, 9147035103821461179L);

        entityBuilder.property("collectionType", 9)
        .id(18, 980806870879764203L);

        entityBuilder.property("displayOrder", 9)
        .id(19, 4861126997772092487L);

        entityBuilder.property("albumId", 9)
        .id(20, 2264329785371388956L);

        entityBuilder.property("albumArtist", 9)
        .id(21, 2338654795103028026L);

        entityBuilder.property("seasonName", 9)
        .id(22, 3755196057631554888L);

        // The four count fields fill ids 23 to 26 in a row. PlaylistsItem adds childCount directly
        // after them at 27, which is where its layout starts to differ.
        entityBuilder.property("partCount", 5)
        .id(23, 918904264248114347L)
        .flags(2);

        entityBuilder.property("seriesCount", 5)
        .id(24, 8689419901872622372L)
        .flags(2);

        entityBuilder.property("albumCount", 5)
        .id(25, 7357141635781616055L)
        .flags(2);

        entityBuilder.property("songCount", 5)
        .id(26, 4151427782391233644L)
        .flags(2);

        // namespace is the only indexed property, with index id 9.
        entityBuilder.property("namespace", 9)
        .id(27, 9146927322815795949L)
        .flags(2048)
        .indexId(9, 4717416029769563192L);

        // Closing the entity here lets defineAlbumConfig, the next call in buildSchemaBytes, open
        // its own.
        entityBuilder.entityDone();
    }

    /**
     * Defines AlbumConfigModel. Its property names, type codes, flags and ids match
     * AlbumArtistConfigModel call for call, and only the uids and the index pair differ.
     */
    public static void defineAlbumConfig(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder=modelBuilder.entity("AlbumConfigModel");
        // Entity id 2, with the same nine-property layout as AlbumArtistConfigModel. Its name
        // index is id 2.
        entityBuilder.id(2, 1180213541327905746L).lastPropertyId(9, 8795549237558852542L);
        entityBuilder.flags(1);

        entityBuilder.property("id", 6)
        .id(1, 3306730332088965644L)
        .flags(1);

        entityBuilder.property("enable", 1)
        .id(2, 4809004030197399894L);

        entityBuilder.property("remark", 9)
        .id(3, 5820561346080511957L);

        entityBuilder.property("created_at", 6)
        .id(4, 4072696417081693688L);

        entityBuilder.property("updated_at", 6)
        .id(5, 5160617193131390828L);

        entityBuilder.property("deleted_at", 6)
        .id(6, 97428414903434101L);

        entityBuilder.property("create_by", 6)
        .id(7, 1496439419766749824L);

        // Index id 2 and this index uid appear nowhere else in the file. Each indexId pair is
        // unique across all entities.
        entityBuilder.property("name", 9)
        .id(8, 5908276937791887166L)
        .flags(2048)
        .indexId(2, 3969725900061559789L);

        // As in the other config models, the last property's uid 8795549237558852542L is the value
        // the lastPropertyId pair above repeats.
        entityBuilder.property("coverAudioPath", 9)
        .id(9, 8795549237558852542L);

        entityBuilder.entityDone();
    }

    /**
     * Defines AlbumsItem. The chain below matches AlbumArtistsItem call for call, apart from the
     * uids and the index pair.
     */
    public static void defineAlbumsItem(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder=modelBuilder.entity("AlbumsItem");
        // Entity id 13, with the same 27-property layout as AlbumArtistsItem. Ids 1 to 26 name the
        // same fields, and the namespace index is id 10.
        entityBuilder.id(13, 7303787621020395830L).lastPropertyId(27, 910576672066676787L);
        entityBuilder.flags(1);

        // objId keeps property id 1 and flag 1, as in every item entity, so the key of each item
        // row is this long and not the text property named id at 5.
        entityBuilder.property("objId", 6)
        .id(1, 5195381598530826724L)
        .flags(1);

        entityBuilder.property("name", 9)
        .id(2, 4650657718386646677L);

        entityBuilder.property("originalTitle", 9)
        .id(3, 6304906197104553814L);

        entityBuilder.property("serverId", 9)
        .id(4, 2594091857366725401L);

        entityBuilder.property("id", 9)
        .id(5, 1781952777055568739L);

        entityBuilder.property("etag", 9)
        .id(6, 4047412281341546188L);

        entityBuilder.property("container", 9)
        .id(7, 3958376565920370829L);

        entityBuilder.property("sortName", 9)
        .id(8, 4947153367128743328L);

        entityBuilder.property("forcedSortName", 9)
        .id(9, 8050019358582604200L);

        entityBuilder.property("path", 9)
        .id(10, 8887481727278482316L);

        entityBuilder.property("size", 6)
        .id(11, 6384348139071149888L)
        .flags(2);

        entityBuilder.property("fileName", 9)
        .id(12, 116106829177739933L);

        entityBuilder.property("bitrate", 5)
        .id(13, 7208069778023927607L)
        .flags(2);

        entityBuilder.property("productionYear", 5)
        .id(14, 2509009125530762249L)
        .flags(2);

        entityBuilder.property("type", 9)
        .id(15, 7936273761214228255L);

        entityBuilder.property("status", 9)
        .id(16, 8096711773113376698L);

        entityBuilder.property("album", 9)
        .id(17, 3689295495827164310L);

        entityBuilder.property("collectionType", 9)
        .id(18, 8340396309997923275L);

        entityBuilder.property("displayOrder", 9)
        .id(19, 2587815640343662172L);

        entityBuilder.property("albumId", 9)
        .id(20, 7559823053382758094L);

        entityBuilder.property("albumArtist", 9)
        .id(21, 9119088310669322088L);

        entityBuilder.property("seasonName", 9)
        .id(22, 1906107200895254427L);

        entityBuilder.property("partCount", 5)
        .id(23, 2236040114422812851L)
        .flags(2);

        entityBuilder.property("seriesCount", 5)
        .id(24, 6311495361748447711L)
        .flags(2);

        entityBuilder.property("albumCount", 5)
        .id(25, 144038388073285812L)
        .flags(2);

        entityBuilder.property("songCount", 5)
        .id(26, 1306327499721767345L)
        .flags(2);

        // Index ids 1 to 8 go to the eight non-item entities that have an index, and ids 9 to 15
        // go to the namespace of the seven item entities, each in the order buildSchemaBytes
        // defines them. Here AlbumsItem comes second of the items and so takes 10.
        entityBuilder.property("namespace", 9)
        .id(27, 910576672066676787L)
        .flags(2048)
        .indexId(10, 2318715746566727255L);

        entityBuilder.entityDone();
    }

    /**
     * Defines ArtistConfigModel, the third config model with the shared nine-property layout.
     */
    public static void defineArtistConfig(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder=modelBuilder.entity("ArtistConfigModel");
        // Entity id 3, with the same nine-property layout as the other config models. Its name
        // index is id 3.
        entityBuilder.id(3, 1897852591801897755L).lastPropertyId(9, 4377056382548959306L);
        entityBuilder.flags(1);

        entityBuilder.property("id", 6)
        .id(1, 3102395075270907971L)
        .flags(1);

        entityBuilder.property("enable", 1)
        .id(2, 783579060536699806L);

        entityBuilder.property("remark", 9)
        .id(3, 1664944516576018698L);

        entityBuilder.property("created_at", 6)
        .id(4, 8901956086065580979L);

        entityBuilder.property("updated_at", 6)
        .id(5, 3508927721944529208L);

        entityBuilder.property("deleted_at", 6)
        .id(6, 2983426556259947138L);

        entityBuilder.property("create_by", 6)
        .id(7, 8476094569836191965L);

        entityBuilder.property("name", 9)
        .id(8, 6417311135011188650L)
        .flags(2048)
        .indexId(3, 7181339177856425048L);

        // coverAudioPath ends the entity at id 9, matching the uid in the lastPropertyId pair
        // above.
        entityBuilder.property("coverAudioPath", 9)
        .id(9, 4377056382548959306L);

        entityBuilder.entityDone();
    }

    /**
     * Defines ArtistsItem, the third item entity in definition order. Its namespace index 11
     * follows AlbumsItem's 10.
     */
    public static void defineArtistsItem(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder=modelBuilder.entity("ArtistsItem");
        // Entity id 14, with the common 27-property item layout. The namespace index is id 11.
        entityBuilder.id(14, 594036654961200591L).lastPropertyId(27, 2695763192726087469L);
        entityBuilder.flags(1);

        entityBuilder.property("objId", 6)
        .id(1, 216581980186284234L)
        .flags(1);

        entityBuilder.property("name", 9)
        .id(2, 6295185820672469683L);

        entityBuilder.property("originalTitle", 9)
        .id(3, 1040443513030698261L);

        entityBuilder.property("serverId", 9)
        .id(4, 9160573486862608689L);

        entityBuilder.property("id", 9)
        .id(5, 2781365462618301987L);

        entityBuilder.property("etag", 9)
        .id(6, 2484519967605584746L);

        entityBuilder.property("container", 9)
        .id(7, 6635650395511441516L);

        entityBuilder.property("sortName", 9)
        .id(8, 2918178567784020776L);

        entityBuilder.property("forcedSortName", 9)
        .id(9, 8776242546697752589L);

        entityBuilder.property("path", 9)
        .id(10, 2172744740653530954L);

        // size uses type code 6 and flag 2 here, as in every item entity. MetaMediaInfo also has a
        // size with code 6, but it has no flag.
        entityBuilder.property("size", 6)
        .id(11, 734088268750354664L)
        .flags(2);

        entityBuilder.property("fileName", 9)
        .id(12, 1722334132325218415L);

        entityBuilder.property("bitrate", 5)
        .id(13, 6152073235787773101L)
        .flags(2);

        entityBuilder.property("productionYear", 5)
        .id(14, 3946802058739679499L)
        .flags(2);

        entityBuilder.property("type", 9)
        .id(15, 6083815429688697166L);

        entityBuilder.property("status", 9)
        .id(16, 2663195381422520534L);

        entityBuilder.property("album", 9)
        .id(17, 4575115325411548633L);

        entityBuilder.property("collectionType", 9)
        .id(18, 3874195556731771098L);

        entityBuilder.property("displayOrder", 9)
        .id(19, 6580766495744216104L);

        entityBuilder.property("albumId", 9)
        .id(20, 3732644426985994425L);

        entityBuilder.property("albumArtist", 9)
        .id(21, 7861079086620450870L);

        entityBuilder.property("seasonName", 9)
        .id(22, 8221315816003725568L);

        entityBuilder.property("partCount", 5)
        .id(23, 9037455893943137166L)
        .flags(2);

        entityBuilder.property("seriesCount", 5)
        .id(24, 8082691738163046665L)
        .flags(2);

        entityBuilder.property("albumCount", 5)
        .id(25, 9123165997112978045L)
        .flags(2);

        entityBuilder.property("songCount", 5)
        .id(26, 6092909829971490078L)
        .flags(2);

        entityBuilder.property("namespace", 9)
        .id(27, 2695763192726087469L)
        .flags(2048)
        .indexId(11, 370219829942514865L);

        entityBuilder.entityDone();
    }

    /**
     * Defines AudioModel: the seven base properties, then uri and three plain properties at ids 9
     * to 11.
     */
    public static void defineAudioModel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder=modelBuilder.entity("AudioModel");
        // Entity id 4. The lastPropertyId pair points at metaEncoding (11), the last and highest property.
        entityBuilder.id(4, 4579719833679143604L).lastPropertyId(11, 3414557456302405893L);
        entityBuilder.flags(1);

        entityBuilder.property("id", 6)
        .id(1, 7272824165593347151L)
        .flags(1);

        entityBuilder.property("enable", 1)
        .id(2, 6777953784646537415L);

        entityBuilder.property("remark", 9)
        .id(3, 7000149174600056215L);

        entityBuilder.property("created_at", 6)
        .id(4, 8583649887655808060L);

        entityBuilder.property("updated_at", 6)
        .id(5, 6330236876381051102L);

        entityBuilder.property("deleted_at", 6)
        .id(6, 2685168815641451351L);

        entityBuilder.property("create_by", 6)
        .id(7, 2212394452142562469L);

        // uri is the indexed field of this entity, with index id 4 and flag 2048.
        entityBuilder.property("uri", 9)
        .id(8, 543500219560747751L)
        .flags(2048)
        .indexId(4, 2832582346930624554L);

        // lrcEncoding, lrcUri and metaEncoding are plain type-9 properties with no flags. Adding
        // one more would take id 12 and move the lastPropertyId pair to it.
        entityBuilder.property("lrcEncoding", 9)
        .id(9, 5810039812519838733L);

        entityBuilder.property("lrcUri", 9)
        .id(10, 7632419555839216016L);

        entityBuilder.property("metaEncoding", 9)
        .id(11, 3414557456302405893L);

        entityBuilder.entityDone();
    }

    /**
     * Defines BaseModel as an entity of its own. createDatabaseModel registers
     * BaseModelInfo.INSTANCE for it like any other entity, even though other entities repeat its
     * seven properties under their own uids.
     */
    public static void defineBaseModel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder=modelBuilder.entity("BaseModel");
        // Entity id 5. It holds only the seven properties the config, audio, cue, meta and share
        // entities repeat. The lastPropertyId pair points at create_by (7), and this entity has no index.
        entityBuilder.id(5, 3746302465958730370L).lastPropertyId(7, 553291038347053512L);
        entityBuilder.flags(1);

        // BaseModel's key has the same name, code, id and flag as the keys of the non-item
        // entities, but its uid 8436450173457163157L is its own.
        entityBuilder.property("id", 6)
        .id(1, 8436450173457163157L)
        .flags(1);

        entityBuilder.property("enable", 1)
        .id(2, 2484335901525828284L);

        entityBuilder.property("remark", 9)
        .id(3, 5965059653353013448L);

        entityBuilder.property("created_at", 6)
        .id(4, 512207910577859816L);

        entityBuilder.property("updated_at", 6)
        .id(5, 5927378715348274852L);

        entityBuilder.property("deleted_at", 6)
        .id(6, 6966148844134219299L);

        entityBuilder.property("create_by", 6)
        .id(7, 553291038347053512L);

        // With no index declared, BaseModel uses none of the index ids 1 to 15 that lastIndexId
        // counts up to.
        entityBuilder.entityDone();
    }

    /**
     * Defines CueFile: the seven base properties, an indexed path at 8 and expired_at at 9.
     */
    public static void defineCueFile(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder=modelBuilder.entity("CueFile");
        // Entity id 6. The lastPropertyId pair points at expired_at (9).
        entityBuilder.id(6, 5624819886619595035L).lastPropertyId(9, 3335048935172057159L);
        entityBuilder.flags(1);

        entityBuilder.property("id", 6)
        .id(1, 3519751130727450666L)
        .flags(1);

        entityBuilder.property("enable", 1)
        .id(2, 4901394154628158309L);

        entityBuilder.property("remark", 9)
        .id(3, 2267977285593580921L);

        entityBuilder.property("created_at", 6)
        .id(4, 5473778459786228666L);

        entityBuilder.property("updated_at", 6)
        .id(5, 4057917814503405089L);

        entityBuilder.property("deleted_at", 6)
        .id(6, 4032075482240970658L);

        entityBuilder.property("create_by", 6)
        .id(7, 5244575004832641805L);

        // Flag 2080 is 2048 + 32, one more bit than the 2048 on most indexed fields. The same 2080
        // appears only on MetaMediaInfo.uri and SmbFav.name. This index is id 5.
        entityBuilder.property("path", 9)
        .id(8, 8517950925254952651L)
        .flags(2080)
        .indexId(5, 2185991909274739121L);

        // expired_at uses type code 6 like the timestamps at ids 4 to 6. MetaMediaInfo ends with a
        // property of the same name at 34, with a different id and uid.
        entityBuilder.property("expired_at", 6)
        .id(9, 3335048935172057159L);

        entityBuilder.entityDone();
    }

    /**
     * Defines GenresItem, the fourth item entity in definition order, so its namespace index is
     * 12.
     */
    public static void defineGenresItem(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder=modelBuilder.entity("GenresItem");
        // Entity id 15, with the common 27-property item layout. The namespace index is id 12.
        entityBuilder.id(15, 761888569184889374L).lastPropertyId(27, 8576581194607773473L);
        entityBuilder.flags(1);

        entityBuilder.property("objId", 6)
        .id(1, 2072247457016401959L)
        .flags(1);

        entityBuilder.property("name", 9)
        .id(2, 8301862678867006394L);

        entityBuilder.property("originalTitle", 9)
        .id(3, 1835724545271958883L);

        entityBuilder.property("serverId", 9)
        .id(4, 4238464749513087831L);

        entityBuilder.property("id", 9)
        .id(5, 4307835505075513623L);

        entityBuilder.property("etag", 9)
        .id(6, 2704915576105837447L);

        entityBuilder.property("container", 9)
        .id(7, 3840871693432464470L);

        entityBuilder.property("sortName", 9)
        .id(8, 1696898113560417320L);

        entityBuilder.property("forcedSortName", 9)
        .id(9, 1186101325365338423L);

        entityBuilder.property("path", 9)
        .id(10, 4859642657012146382L);

        // size, bitrate and productionYear keep flag 2 here, the same as in every other item
        // entity.
        entityBuilder.property("size", 6)
        .id(11, 8559443850821235733L)
        .flags(2);

        entityBuilder.property("fileName", 9)
        .id(12, 7125173706441409540L);

        entityBuilder.property("bitrate", 5)
        .id(13, 3210038503925440916L)
        .flags(2);

        entityBuilder.property("productionYear", 5)
        .id(14, 4576361871274502221L)
        .flags(2);

        entityBuilder.property("type", 9)
        .id(15, 6012928600373418565L);

        entityBuilder.property("status", 9)
        .id(16, 8125669061898797432L);

        entityBuilder.property("album", 9)
        .id(17, 7418027376484821944L);

        entityBuilder.property("collectionType", 9)
        .id(18, 6092601369462250775L);

        entityBuilder.property("displayOrder", 9)
        .id(19, 2354981056768248317L);

        entityBuilder.property("albumId", 9)
        .id(20, 7955202878586004146L);

        entityBuilder.property("albumArtist", 9)
        .id(21, 9219556019615859553L);

        entityBuilder.property("seasonName", 9)
        .id(22, 3787984660843572545L);

        entityBuilder.property("partCount", 5)
        .id(23, 4426792529620034500L)
        .flags(2);

        entityBuilder.property("seriesCount", 5)
        .id(24, 419723445703448684L)
        .flags(2);

        entityBuilder.property("albumCount", 5)
        .id(25, 4875149066477284720L)
        .flags(2);

        entityBuilder.property("songCount", 5)
        .id(26, 8860142496928810501L)
        .flags(2);

        entityBuilder.property("namespace", 9)
        .id(27, 8576581194607773473L)
        .flags(2048)
        .indexId(12, 5802395355044020922L);

        entityBuilder.entityDone();
    }

    /**
     * Defines MetaFileModel: the seven base properties plus filePath, eight properties in all.
     */
    public static void defineMetaFileModel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder=modelBuilder.entity("MetaFileModel");
        // Entity id 7. filePath is both the indexed field (index 6) and the highest property. That
        // is why the lastPropertyId pair and filePath share id 8 and uid 4275051201592767177L.
        entityBuilder.id(7, 6574888900148623460L).lastPropertyId(8, 4275051201592767177L);
        entityBuilder.flags(1);

        entityBuilder.property("id", 6)
        .id(1, 6903729138050633003L)
        .flags(1);

        entityBuilder.property("enable", 1)
        .id(2, 8499240680966557236L);

        entityBuilder.property("remark", 9)
        .id(3, 7515799927351680687L);

        entityBuilder.property("created_at", 6)
        .id(4, 3143066774420560006L);

        entityBuilder.property("updated_at", 6)
        .id(5, 6831724962230018402L);

        entityBuilder.property("deleted_at", 6)
        .id(6, 5674552874931761428L);

        entityBuilder.property("create_by", 6)
        .id(7, 8169492389804314320L);

        // filePath uses flag 2048 alone, not the 2080 used on CueFile.path. The two path-like
        // indexes therefore differ by the extra 32.
        entityBuilder.property("filePath", 9)
        .id(8, 4275051201592767177L)
        .flags(2048)
        .indexId(6, 4704441110768637436L);

        entityBuilder.entityDone();
    }

    /**
     * Defines MetaMediaInfo, the largest entity here. After the seven base properties come uri,
     * name and a long run of plain media fields up to id 34.
     */
    public static void defineMetaMediaInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder=modelBuilder.entity("MetaMediaInfo");
        // Entity id 8, with 34 properties. The lastPropertyId pair points at expired_at (34).
        entityBuilder.id(8, 7827702498325832649L).lastPropertyId(34, 2937765684962223453L);
        entityBuilder.flags(1);

        entityBuilder.property("id", 6)
        .id(1, 2457475139370413491L)
        .flags(1);

        entityBuilder.property("enable", 1)
        .id(2, 6140188628331798557L);

        entityBuilder.property("remark", 9)
        .id(3, 7606380230166291042L);

        entityBuilder.property("created_at", 6)
        .id(4, 4032319797793414915L);

        entityBuilder.property("updated_at", 6)
        .id(5, 8364372403822804082L);

        entityBuilder.property("deleted_at", 6)
        .id(6, 6886511057650392543L);

        entityBuilder.property("create_by", 6)
        .id(7, 8956921809669237511L);

        // uri uses the 2080 flag like CueFile.path, with index id 7.
        entityBuilder.property("uri", 9)
        .id(8, 5326760191342601976L)
        .flags(2080)
        .indexId(7, 900011428685281908L);

        // name here is a plain property with no index. This entity's index sits on uri instead.
        entityBuilder.property("name", 9)
        .id(9, 2351875085650555279L);

        // The numeric fields here carry no flag 2, unlike the size and count fields of the item
        // entities.
        entityBuilder.property("startLocationMilli", 6)
        .id(10, 7367352418273372821L);

        // length uses type code 6 like startLocationMilli and size. None of the numeric fields in
        // this entity carry flag 2.
        entityBuilder.property("length", 6)
        .id(11, 4263612084424801338L);

        entityBuilder.property("size", 6)
        .id(12, 1124710333938206804L);

        entityBuilder.property("comment", 9)
        .id(13, 6507993365586674769L);

        entityBuilder.property("album", 9)
        .id(14, 3854411084181143368L);

        entityBuilder.property("artist", 9)
        .id(15, 2350894175501220769L);

        entityBuilder.property("style", 9)
        .id(16, 396694282926426104L);

        // year uses type code 9, like album and artist, not code 5 like trackNo and diskNo.
        entityBuilder.property("year", 9)
        .id(17, 684716985019296357L);

        // bitRate and sampleRate use code 6, while sampleSize, channel and quality use code 5, so
        // neighbouring numeric fields do not share one code.
        entityBuilder.property("bitRate", 6)
        .id(18, 629611932000749448L);

        entityBuilder.property("sampleRate", 6)
        .id(19, 4910497354606908382L);

        entityBuilder.property("sampleSize", 5)
        .id(20, 8933630039852915607L);

        entityBuilder.property("channel", 5)
        .id(21, 5840722220317155003L);

        entityBuilder.property("quality", 5)
        .id(22, 3033460649476140069L);

        entityBuilder.property("path", 9)
        .id(23, 9205485699909296155L);

        entityBuilder.property("codecInfo", 9)
        .id(24, 2875892721191019389L);

        entityBuilder.property("trackNo", 5)
        .id(25, 7339096783980982524L);

        entityBuilder.property("diskNo", 5)
        .id(26, 6918052003367240477L);

        // flags is an ordinary property name here and has nothing to do with the flags() builder
        // call. This property itself has no flags set.
        entityBuilder.property("flags", 5)
        .id(27, 6735287941108949605L);

        entityBuilder.property("index", 5)
        .id(28, 1508279630090036107L);

        entityBuilder.property("audiotype", 5)
        .id(29, 1867766514932605561L);

        entityBuilder.property("cuename", 9)
        .id(30, 7659178918528434837L);

        entityBuilder.property("saFormat", 5)
        .id(31, 5782330501548443880L);

        entityBuilder.property("isMmqEncoding", 5)
        .id(32, 7902214853001168092L);

        // albumArtist at 33 and expired_at at 34 come last. A new property would take 35 and move
        // the lastPropertyId pair to its id and uid.
        entityBuilder.property("albumArtist", 9)
        .id(33, 8796555349507170224L);

        entityBuilder.property("expired_at", 6)
        .id(34, 2937765684962223453L);

        entityBuilder.entityDone();
    }

    /**
     * Defines MyFavoritesItem, the fifth item entity in definition order, so its namespace index
     * is 13.
     */
    public static void defineMyFavoritesItem(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder=modelBuilder.entity("MyFavoritesItem");
        // Entity id 16, with the common 27-property item layout. The namespace index is id 13.
        entityBuilder.id(16, 2480661380339597879L).lastPropertyId(27, 1202497819324766799L);
        entityBuilder.flags(1);

        entityBuilder.property("objId", 6)
        .id(1, 4631786099087722223L)
        .flags(1);

        entityBuilder.property("name", 9)
        .id(2, 3840533084771602586L);

        entityBuilder.property("originalTitle", 9)
        .id(3, 3873986833721565492L);

        entityBuilder.property("serverId", 9)
        .id(4, 9215730603675659122L);

        entityBuilder.property("id", 9)
        .id(5, 4258956330618202622L);

        entityBuilder.property("etag", 9)
        .id(6, 492357446772069844L);

        entityBuilder.property("container", 9)
        .id(7, 8519287861580472767L);

        entityBuilder.property("sortName", 9)
        .id(8, 1211995991523199758L);

        entityBuilder.property("forcedSortName", 9)
        .id(9, 2562895958280597554L);

        entityBuilder.property("path", 9)
        .id(10, 4005781517828173583L);

        // Like every item entity, this one gives flag 2 to exactly the seven properties size,
        // bitrate, productionYear and the four counts.
        entityBuilder.property("size", 6)
        .id(11, 5881119873008207849L)
        .flags(2);

        entityBuilder.property("fileName", 9)
        .id(12, 6127117596709052391L);

        entityBuilder.property("bitrate", 5)
        .id(13, 638682997066059808L)
        .flags(2);

        entityBuilder.property("productionYear", 5)
        .id(14, 4380670965973961422L)
        .flags(2);

        entityBuilder.property("type", 9)
        .id(15, 2143076553651371207L);

        entityBuilder.property("status", 9)
        .id(16, 2720132304624363227L);

        entityBuilder.property("album", 9)
        .id(17, 8713623681729613628L);

        entityBuilder.property("collectionType", 9)
        .id(18, 7562157979826138442L);

        entityBuilder.property("displayOrder", 9)
        .id(19, 7470063505295132324L);

        entityBuilder.property("albumId", 9)
        .id(20, 4426103872638837971L);

        entityBuilder.property("albumArtist", 9)
        .id(21, 1325883148689398223L);

        entityBuilder.property("seasonName", 9)
        .id(22, 7871257586622888656L);

        entityBuilder.property("partCount", 5)
        .id(23, 3627666389902526197L)
        .flags(2);

        entityBuilder.property("seriesCount", 5)
        .id(24, 7678226809045036989L)
        .flags(2);

        entityBuilder.property("albumCount", 5)
        .id(25, 6032289908613043464L)
        .flags(2);

        entityBuilder.property("songCount", 5)
        .id(26, 1029504760542068087L)
        .flags(2);

        entityBuilder.property("namespace", 9)
        .id(27, 1202497819324766799L)
        .flags(2048)
        .indexId(13, 1769020114155735959L);

        entityBuilder.entityDone();
    }

    /**
     * Defines PlaylistsItem, the only item entity with an extra property, childCount.
     */
    public static void definePlaylistsItem(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder=modelBuilder.entity("PlaylistsItem");
        // Entity id 17. childCount is added at 27, which moves namespace to 28. So the lastPropertyId pair here
        // points at 28, and the namespace index is id 14.
        entityBuilder.id(17, 1514678050776277660L).lastPropertyId(28, 6424341432586653390L);
        entityBuilder.flags(1);

        entityBuilder.property("objId", 6)
        .id(1, 5128000233719838667L)
        .flags(1);

        entityBuilder.property("name", 9)
        .id(2, 2905665674311889820L);

        entityBuilder.property("originalTitle", 9)
        .id(3, 4335461636273227332L);

        entityBuilder.property("serverId", 9)
        .id(4, 422076805479114254L);

        entityBuilder.property("id", 9)
        .id(5, 559778033220233227L);

        entityBuilder.property("etag", 9)
        .id(6, 1679156469201710835L);

        entityBuilder.property("container", 9)
        .id(7, 6009511398163619326L);

        entityBuilder.property("sortName", 9)
        .id(8, 3966944595162404070L);

        entityBuilder.property("forcedSortName", 9)
        .id(9, 5070970486848711563L);

        entityBuilder.property("path", 9)
        .id(10, 4372080342369672484L);

        entityBuilder.property("size", 6)
        .id(11, 8594054944796295767L)
        .flags(2);

        entityBuilder.property("fileName", 9)
        .id(12, 3123901710657847293L);

        entityBuilder.property("bitrate", 5)
        .id(13, 4888031412835523062L)
        .flags(2);

        entityBuilder.property("productionYear", 5)
        .id(14, 1641808293082651234L)
        .flags(2);

        entityBuilder.property("type", 9)
        .id(15, 1548906099164974904L);

        entityBuilder.property("status", 9)
        .id(16, 7968511643473098776L);

        entityBuilder.property("album", 9)
        .id(17, 8878872054838089929L);

        entityBuilder.property("collectionType", 9)
        .id(18, 5559866435563530927L);

        entityBuilder.property("displayOrder", 9)
        .id(19, 8520743772673635623L);

        entityBuilder.property("albumId", 9)
        .id(20, 9090711599894073766L);

        entityBuilder.property("albumArtist", 9)
        .id(21, 7286551833339820297L);

        entityBuilder.property("seasonName", 9)
        .id(22, 9190495912534797742L);

        entityBuilder.property("partCount", 5)
        .id(23, 1181539932256098043L)
        .flags(2);

        entityBuilder.property("seriesCount", 5)
        .id(24, 5395998435050064448L)
        .flags(2);

        entityBuilder.property("albumCount", 5)
        .id(25, 1519106875522676955L)
        .flags(2);

        entityBuilder.property("songCount", 5)
        .id(26, 5700992381283552233L)
        .flags(2);

        // childCount takes flag 2 like the four count fields before it. That makes eight
        // properties with flag 2 in this entity instead of the usual seven.
        entityBuilder.property("childCount", 5)
        .id(27, 7521045604406321830L)
        .flags(2);

        // Since childCount took 27, namespace here has id 28, so code that reads properties by id
        // must not assume namespace is always 27. Its index is id 14.
        entityBuilder.property("namespace", 9)
        .id(28, 6424341432586653390L)
        .flags(2048)
        .indexId(14, 430842177390889299L);

        entityBuilder.entityDone();
    }

    /**
     * Defines SmbFav: the seven base properties, an indexed name at 8, then six plain connection
     * fields at ids 9 to 14.
     */
    public static void defineSmbFav(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder=modelBuilder.entity("SmbFav");
        // Entity id 9. The lastPropertyId pair points at port (14).
        entityBuilder.id(9, 5558141666947381795L).lastPropertyId(14, 652941692162930421L);
        entityBuilder.flags(1);

        entityBuilder.property("id", 6)
        .id(1, 6113716871235900600L)
        .flags(1);

        entityBuilder.property("enable", 1)
        .id(2, 9030821789101929740L);

        entityBuilder.property("remark", 9)
        .id(3, 1787910322033206565L);

        entityBuilder.property("created_at", 6)
        .id(4, 7929472730812678802L);

        entityBuilder.property("updated_at", 6)
        .id(5, 6029230524355036628L);

        entityBuilder.property("deleted_at", 6)
        .id(6, 2781859382545102921L);

        entityBuilder.property("create_by", 6)
        .id(7, 886755017804328767L);

        // name uses the 2080 flag, with index id 8.
        entityBuilder.property("name", 9)
        .id(8, 1267476626702223104L)
        .flags(2080)
        .indexId(8, 4969363107530297065L);

        // ipAddress, username, password, domain and path are plain type-9 properties with no flags
        // and no index.
        entityBuilder.property("ipAddress", 9)
        .id(9, 8152884457484729345L);

        entityBuilder.property("username", 9)
        .id(10, 7670272186405857262L);

        entityBuilder.property("password", 9)
        .id(11, 4495100029194671782L);

        entityBuilder.property("domain", 9)
        .id(12, 4669218041185573798L);

        entityBuilder.property("path", 9)
        .id(13, 867263521993144705L);

        // port uses type code 9, like the text fields above it, not one of the numeric codes 5 or
        // 6.
        entityBuilder.property("port", 9)
        .id(14, 652941692162930421L);

        entityBuilder.entityDone();
    }

    /**
     * Defines SongsItem, the last entity that buildSchemaBytes defines. Its ids 1 to 26 match the
     * shared item layout.
     */
    public static void defineSongsItem(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder=modelBuilder.entity("SongsItem");
        // Entity id 18, the highest entity id, which buildSchemaBytes repeats. The lastPropertyId pair points
        // at userData (28, 8705528367232838848L), not at namespace. This shows f follows the
        // highest property id, not declaration order.
        entityBuilder.id(18, 1210857289320955625L).lastPropertyId(28, 8705528367232838848L);
        entityBuilder.flags(1);

        entityBuilder.property("objId", 6)
        .id(1, 3822618112076630613L)
        .flags(1);

        entityBuilder.property("name", 9)
        .id(2, 942321904628284401L);

        entityBuilder.property("originalTitle", 9)
        .id(3, 6625977605201618177L);

        entityBuilder.property("serverId", 9)
        .id(4, 4390291026640912164L);

        entityBuilder.property("id", 9)
        .id(5, 1307527747330897110L);

        entityBuilder.property("etag", 9)
        .id(6, 2411652815150131605L);

        entityBuilder.property("container", 9)
        .id(7, 2719165377897162054L);

        entityBuilder.property("sortName", 9)
        .id(8, 1597099530160797287L);

        entityBuilder.property("forcedSortName", 9)
        .id(9, 5989339858401322911L);

        entityBuilder.property("path", 9)
        .id(10, 5846915803642908612L);

        // size keeps type code 6 with flag 2 here, as in the other six item entities.
        entityBuilder.property("size", 6)
        .id(11, 4853198665150486888L)
        .flags(2);

        entityBuilder.property("fileName", 9)
        .id(12, 3126673867563862604L);

        entityBuilder.property("bitrate", 5)
        .id(13, 38565230593748355L)
        .flags(2);

        entityBuilder.property("productionYear", 5)
        .id(14, 8225945350536911831L)
        .flags(2);

        entityBuilder.property("type", 9)
        .id(15, 7048463316522813059L);

        entityBuilder.property("status", 9)
        .id(16, 560395777570919782L);

        entityBuilder.property("album", 9)
        .id(17, 3922026348232326536L);

        entityBuilder.property("collectionType", 9)
        .id(18, 3736512122788413139L);

        entityBuilder.property("displayOrder", 9)
        .id(19, 5423527878033260148L);

        entityBuilder.property("albumId", 9)
        .id(20, 5601974651753134358L);

        entityBuilder.property("albumArtist", 9)
        .id(21, 7143870127823734014L);

        entityBuilder.property("seasonName", 9)
        .id(22, 1853155778685739732L);

        entityBuilder.property("partCount", 5)
        .id(23, 1040119028577311967L)
        .flags(2);

        entityBuilder.property("seriesCount", 5)
        .id(24, 4533105585723782625L)
        .flags(2);

        entityBuilder.property("albumCount", 5)
        .id(25, 8731429964003257224L)
        .flags(2);

        entityBuilder.property("songCount", 5)
        .id(26, 4669238729446542971L)
        .flags(2);

        // userData is declared before namespace yet has the higher id, 28. Ids, not position in
        // the chain, are what the f pair refers to.
        entityBuilder.property("userData", 9)
        .id(28, 8705528367232838848L);

        // namespace keeps id 27 here, with a uid distinct from the other items' namespace. Index
        // id 15 is the highest index id in the file, and buildSchemaBytes repeats it.
        entityBuilder.property("namespace", 9)
        .id(27, 6249946174262674765L)
        .flags(2048)
        .indexId(15, 192618342476730512L);

        entityBuilder.entityDone();
    }

    /**
     * Creates a builder from the schema bytes and registers every entity with it.
     */
    public static BoxStoreBuilder createDatabaseModel() {
        // A new builder and new bytes are made on every call. Two calls therefore do the full work
        // twice and return separate BoxStoreBuilder objects.
        byte[] modelBytes=buildSchemaBytes();
        // The binary model goes into the BoxStoreBuilder constructor first, and the info
        // registrations follow. Every entity in the bytes then has its info object added before
        // the builder is returned.
        BoxStoreBuilder dbrMemberList = new BoxStoreBuilder(modelBytes);
        // Each of the 16 entities defined in buildSchemaBytes has its INSTANCE registered here.
        // The order is the same alphabetical order used there, so an entity added to the schema is
        // added in both places.
        dbrMemberList.entity(AlbumArtistConfigModelInfo.INSTANCE);
        // The static field name differs between info classes. INSTANCE, __INSTANCE and ENTITY_INFO
        // all appear below, so each line uses whatever field its own class exposes.
        dbrMemberList.entity(AlbumArtistsItemInfo.__INSTANCE);
        dbrMemberList.entity(AlbumConfigModelInfo.INSTANCE);
        dbrMemberList.entity(AlbumsItemInfo.__INSTANCE);
        dbrMemberList.entity(ArtistConfigModelInfo.INSTANCE);
        dbrMemberList.entity(ArtistsItemEntityInfo.ENTITY_INFO);
        dbrMemberList.entity(AudioModelInfo.INSTANCE);
        // BaseModel is registered here like the others, matching defineBaseModel in
        // buildSchemaBytes.
        dbrMemberList.entity(BaseModelInfo.INSTANCE);
        dbrMemberList.entity(CueFileInfo.INSTANCE);
        dbrMemberList.entity(GenresItemEntityInfo.ENTITY_INFO);
        dbrMemberList.entity(MetaFileModelInfo.INSTANCE);
        dbrMemberList.entity(MetaMediaInfoEntityInfo.INSTANCE);
        dbrMemberList.entity(MyFavoritesItemEntityInfo.ENTITY_INFO);
        dbrMemberList.entity(PlaylistsItemEntityInfo.ENTITY_INFO);
        dbrMemberList.entity(SmbFavEntityInfo.INSTANCE);
        dbrMemberList.entity(SongsItemEntityInfo.ENTITY_INFO);
        // The builder is returned without build() being called on it here.
        return dbrMemberList;
    }

    /**
     * Builds the binary model holding all entity definitions.
     */
    public static byte[] buildSchemaBytes() {
        // One ModelBuilder collects all sixteen definitions. Each define call below adds its
        // entity to this same object in turn.
        ModelBuilder modelBuilder=new ModelBuilder();
        // This pair repeats SongsItem's entity id and uid (18, 1210857289320955625L), the highest
        // entity id in this file. An entity with a higher id would replace it here.
        modelBuilder.lastEntityId(18, 1210857289320955625L);
        // This pair repeats SongsItem's namespace index (15, 192618342476730512L), the highest of
        // the index ids 1 to 15 used across all entities. A new index would take 16, and this pair
        // would follow it.
        modelBuilder.lastIndexId(15, 192618342476730512L);
        // None of the define methods declare a relation, so this call sets no relation id taken
        // from any entity.
        modelBuilder.lastRelationId(0, 0L);
        // The define calls run in alphabetical order of entity name, not by entity id. It is the
        // same order as the registrations in createDatabaseModel.
        defineAlbumArtistConfig(modelBuilder);
        defineAlbumArtistsItem(modelBuilder);
        defineAlbumConfig(modelBuilder);
        defineAlbumsItem(modelBuilder);
        defineArtistConfig(modelBuilder);
        defineArtistsItem(modelBuilder);
        defineAudioModel(modelBuilder);
        // defineBaseModel runs between the audio and cue entities only because of alphabetical
        // order. Its entity id 5 is set inside its own method, not by this position.
        defineBaseModel(modelBuilder);
        defineCueFile(modelBuilder);
        defineGenresItem(modelBuilder);
        defineMetaFileModel(modelBuilder);
        defineMetaMediaInfo(modelBuilder);
        defineMyFavoritesItem(modelBuilder);
        definePlaylistsItem(modelBuilder);
        defineSmbFav(modelBuilder);
        // Entity ids 10 and 11 occur nowhere among the sixteen definitions, so the entity count of
        // 16 and the last entity id of 18 differ. lastEntityId takes the id, not the count, so a
        // new entity would follow on from 18 with 19.
        defineSongsItem(modelBuilder);
        // createDatabaseModel passes these bytes straight to the BoxStoreBuilder constructor.
        return modelBuilder.build();
    }
}
