package com.rennetra.autotrafego.model;

import android.os.Bundle;

import name.belvilia.andutil.Direction;
import name.belvilia.andutil.state.Bundlee;

/**
 * Representa o status de bloqueio onde um carro está.
 * 
 * @see Bundlee
 * 
 */
public class BlockStatus implements Bundlee {

	/** Número de contado para o elemento inicial da matriz blocked. */
	public static int START_POSITION = 0;

	/** Número de contado para o elemento final da matriz blocked. */
	public static int END_POSITION = 1;

	/**
	 * Número de células que compõem a matriz blocked. */
	public static int POSITIONS = 2;

	/**
	 * Define o prefixo utilizado na chave para o Bundle.
	 */
	private static String BUNDLE_KEY_PREFIX = PulsingSize.class.getName()
			+ ".";

	/**
	 * Matriz utilizada para identificar os bloqueios em volta da posição atual.
	 * Para cada direção guarda o início e o fim potencialmente bloqueados;
	 * 0 indica que não há bloqueio.
	 */
	public int[][] blocked;

	/**
	 * Construtor de inicialização.
	 */
	public BlockStatus() {
		// There are four rows, one per direction index 0 to 3, each holding a start cell and an
		// end cell.
		blocked = new int[4][POSITIONS];
	}

	/**
	 * Define todas as célular para uma condição livre.
	 */
	public void reset() {
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < POSITIONS; j++) {
				blocked[i][j] = 0;
			}
		}
	}

	/**
	 * Retornar um valor boleano se os bloqueios para essa direção está livre.
	 * 
	 * @param direction
	 *            A direção desejada.
	 * @param driveOnLeft
	 *            Se o trânsito anda pela esquerda.
	 *            
	 * @return Se os bloqueios para a direção desejado está livre.
	 */
	public boolean isClear(int direction, boolean driveOnLeft) {
		// A direction is clear when the two crossing rows are free: for 0 and 1 these are rows 2
		// and 3, and for 2 and 3 they are rows 0 and 1. For example, direction 0 on the right is
		// clear only if blocked[2][0] and blocked[3][1] are both 0.
		boolean clear;

		if (driveOnLeft) {
			// start and end positions are swapped when driving on the left
			switch (direction) {
			case 0:
				clear = 0 == blocked[2][END_POSITION]
						&& 0 == blocked[3][START_POSITION];
				break;
			case 1:
				clear = 0 == blocked[3][END_POSITION]
						&& 0 == blocked[2][START_POSITION];
				break;
			case 2:
				clear = 0 == blocked[1][END_POSITION]
						&& 0 == blocked[0][START_POSITION];
				break;
			case 3:
				clear = 0 == blocked[0][END_POSITION]
						&& 0 == blocked[1][START_POSITION];
				break;
			// Only 0 to 3 are accepted, and any other value throws.
			default:
				throw new IllegalArgumentException("The direction parameter "
						+ "must be a direction.");
			}
		} else {
			switch (direction) {
			case 0:
				clear = 0 == blocked[2][START_POSITION]
						&& 0 == blocked[3][END_POSITION];
				break;
			case 1:
				clear = 0 == blocked[3][START_POSITION]
						&& 0 == blocked[2][END_POSITION];
				break;
			case 2:
				clear = 0 == blocked[1][START_POSITION]
						&& 0 == blocked[0][END_POSITION];
				break;
			case 3:
				clear = 0 == blocked[0][START_POSITION]
						&& 0 == blocked[1][END_POSITION];
				break;
			default:
				throw new IllegalArgumentException("The direction parameter "
						+ "must be a direction.");
			}
		}

		return clear;
	}

	/**
	 * @see name.belvilia.andutil.state.Bundlee#toBundle()
	 */
	@Override
	public Bundle toBundle() {
		Bundle state = new Bundle();

		for (int i = 0; i < 4; i++) {
			// Each direction is stored as its own int array, keyed by the prefix plus the
			// direction index.
			state.putIntArray(BUNDLE_KEY_PREFIX + i, blocked[i]);
		}

		return state;
	}

	/**
	 * @see name.belvilia.andutil.state.Bundlee#restoreState(android.os.Bundle)
	 */
	@Override
	public void restoreState(Bundle state) {
		// A null bundle leaves the current blocks unchanged.
		if (null != state) {
			for (int i = 0; i < 4; i++) {
				// This expects a bundle made by toBundle(), because a missing key yields a null
				// row.
				blocked[i] = state.getIntArray(BUNDLE_KEY_PREFIX + i);
			}
		}
	}

	/**
	 * Convert a blocked position index to a String representation.
	 * 
	 * @param position
	 *            The blocked position index.
	 * @return A String providing a human readable name for the blocked
	 *         position.
	 */
	public static String convertPositionToString(int position) {
		// Any value other than END_POSITION, including out-of-range ones, is named Start.
		return END_POSITION == position ? "End" : "Start";
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		String result = "BlockStatus: ";

		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < POSITIONS; j++) {
				result += Direction.toString(i) + " " + convertPositionToString(j)
						+ " = " + blocked[i][j];

				// The separator follows every entry except the last one, direction 3 End.
				if (i != 3 || j != POSITIONS - 1) {
					result += ", ";
				}
			}
		}

		return result;
	}
}
