/*
 * Tests whether a metadata value, sprite, biome or block is in a rule's list, where a null list
 * means the rule has no restriction and so matches everything. Each public method scans its array
 * from index zero and returns true at the first hit, or false once it passes the last entry. Every
 * result and the starting index are read from matchResults, which the static initializer fills
 * once when the class loads, before any of these methods can run.
 */
package optifine;

import net.minecraft.block.state.BlockStateBase;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.biome.BiomeGenBase;

public class Matches
{
	/**
	 * Only initMatchResults writes this array, so callers rely on [0] staying nonzero and [1]
	 * staying zero; changing either would flip every result or skip entries.
	 */
	private static int[] matchResults;

	private static boolean isNull( Object val )
	{
		return val == null;
	}

	private static boolean isSameObject( Object item1, Object item2 )
	{
		return item1 == item2;
	}

	/**
	 * Compares plain ints, so metadata 3 against {1, 3} stops at index 1 and returns true, while
	 * against an empty array it returns false.
	 */
	public static boolean metadata( int metadata, int[] metadatas )
	{
		if ( isNull( metadatas ) )
		{
			return matchResults[0] != 0;
		}

		for ( int i = matchResults[1]; !isGreaterOrEqual( i, metadatas.length ); ++i )
		{
			if ( intsEqual( metadatas[i], metadata ) )
				return matchResults[0] != 0;
		}

		return matchResults[1] != 0;
	}

	/**
	 * Sprites match by reference identity, not equals, so a distinct but equal sprite instance
	 * does not count as a hit.
	 */
	public static boolean sprite( TextureAtlasSprite sprite, TextureAtlasSprite[] sprites )
	{
		if ( isNull( sprites ) )
		{
			return matchResults[0] != 0;
		}

		for ( int i = matchResults[1]; !isGreaterOrEqual( i, sprites.length ); ++i )
		{
			if ( isSameObject( sprites[i], sprite ) )
				return matchResults[0] != 0;
		}

		return matchResults[1] != 0;
	}

	private static boolean intsEqual( int int1, int int2 )
	{
		return int1 == int2;
	}

	/**
	 * Each entry's matches on the whole block state decides the hit, and entry order only changes
	 * how soon the scan stops.
	 */
	public static boolean block( BlockStateBase blockState, MatchBlock[] matchBlocks )
	{
		if ( isNull( matchBlocks ) )
		{
			return matchResults[0] != 0;
		}

		for ( int i = matchResults[1]; !isGreaterOrEqual( i, matchBlocks.length ); ++i )
		{
			MatchBlock mb = matchBlocks[i];

			if ( isNonZero( mb.matches( blockState ) ? 1 : 0 ) )
				return matchResults[0] != 0;
		}

		return matchResults[1] != 0;
	}

	/**
	 * Same scan as the state overload, but each entry tests the raw id and metadata pair.
	 */
	public static boolean block( int blockId, int blockMetadata, MatchBlock[] blocks )
	{
		if ( isNull( blocks ) )
		{
			return matchResults[0] != 0;
		}

		for ( int i = matchResults[1]; !isGreaterOrEqual( i, blocks.length ); ++i )
		{
			MatchBlock mb = blocks[i];

			if ( isNonZero( mb.matches( blockId, blockMetadata ) ? 1 : 0 ) )
				return matchResults[0] != 0;
		}

		return matchResults[1] != 0;
	}

	private static boolean isGreaterOrEqual( int int1, int int2 )
	{
		return int1 >= int2;
	}

	// [0] holds 1 (true), [1] holds 0 (false and the loop start index)
	private static void initMatchResults()
	{
		matchResults = new int[2];
		matchResults[0] = 1;
		matchResults[1] = 0;
	}

	/**
	 * Biomes match by reference identity, so only the exact instance in the array counts.
	 */
	public static boolean biome( BiomeGenBase biome, BiomeGenBase[] biomes )
	{
		if ( isNull( biomes ) )
		{
			return matchResults[0] != 0;
		}

		for ( int i = matchResults[1]; !isGreaterOrEqual( i, biomes.length ); ++i )
		{
			if ( isSameObject( biomes[i], biome ) )
				return matchResults[0] != 0;
		}

		return matchResults[1] != 0;
	}

	static
	{
		initMatchResults();
	}

	private static boolean isNonZero( int val )
	{
		return val != 0;
	}

	/**
	 * Only each entry's getBlockId is compared here, so nothing else an entry would test through
	 * matches is consulted.
	 */
	public static boolean blockId( int blockId, MatchBlock[] matchBlocks )
	{
		if ( isNull( matchBlocks ) )
		{
			return matchResults[0] != 0;
		}

		for ( int i = matchResults[1]; !isGreaterOrEqual( i, matchBlocks.length ); ++i )
		{
			MatchBlock mb = matchBlocks[i];

			if ( intsEqual( mb.getBlockId(), blockId ) )
				return matchResults[0] != 0;
		}

		return matchResults[1] != 0;
	}
}
